/*
 * Asks the user for all-files access in a dialog fragment. onCreateDialog builds and shows the
 * dialog, fills the message with the app label and purpose, themes the views, and routes the allow
 * button and the "why" text to onClick. Allow opens the system all-files-access settings screen
 * for this package. When that screen returns, onActivityResult rechecks the real permission state,
 * not the result code. If access is granted, it runs the callback's action and dismisses. The back
 * key either dismisses the dialog or finishes the hosting activity, depending on showDetails.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.resources.Drawables;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.ResultCallbacks;
import app.resources.StringRes;
import app.callback.AllFilesAccessCallback;

import com.google.android.gms.ads.AdView;

public class AllFilesAccessDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Icon resource passed to UiHelper.setupAppIcon for iconView.
     */
    public final int iconRes;
    /**
     * Inserted into the message text, and twice into the expanded explanation.
     */
    public final String purpose;
    /**
     * Despite its name, only the back key reads this: true dismisses the dialog, false finishes
     * the whole activity.
     */
    public final boolean showDetails;
    /**
     * Its action runs from onActivityResult once all-files access is confirmed.
     */
    public final AllFilesAccessCallback callback;

    public ImageView iconView;
    public TextView messageView, whyView, detailsView;
    public Button allowButton;

    public Dialog dialog;
    public Activity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because the key listener, onClick and onActivityResult all use it after
        // this method returns.
        activity = requireActivity();

        dialog = UiHelper.createDialog(activity);
        dialog.setContentView(LayoutRes.dialog_request_all_files_accesss);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acts only on the release of the back key and consumes it. Other keys return
                // false and go on to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (showDetails) dismiss();
                    else activity.finish();
                    return true;
                }

                return false;
            }
        });
        dialog.show();

        iconView = dialog.findViewById(IdRes.iv256);
        messageView = dialog.findViewById(IdRes.tv_all_files_access_info);
        whyView = dialog.findViewById(IdRes.tv_why_do_i_see_this);
        detailsView = dialog.findViewById(IdRes.tv_why_do_i_see_this_info);
        allowButton = dialog.findViewById(IdRes.bt_allow_access);

        View header = dialog.findViewById(IdRes.header);
        // The header gets a listener whose clicks do nothing.
        UiHelper.setupHeader(activity, header, Drawables.ic_null, new EmptyHeaderClickListener(this));
        UiHelper.setupAppIcon(activity, iconRes, iconView, true);
        // The string resource takes two values in order, app label then purpose. Its markup is
        // rendered through Html.fromHtml.
        messageView.setText(Html.fromHtml(String.format(getString(StringRes.all_files_access_info), UiHelper.getAppLabel(activity), purpose)));

        // The parent layout and the main text views are themed one by one. The ad view is themed
        // after the listeners are set.
        UiHelper.applyTheme((Context) activity, (View) dialog.findViewById(IdRes.layout_parent));
        UiHelper.applyTheme((Context) activity, messageView);
        UiHelper.applyTheme((Context) activity, allowButton);
        UiHelper.applyTheme((Context) activity, detailsView);

        // The "why" text and the links in the explanation take the accent color, so they read as
        // tappable.
        whyView.setTextColor(UiHelper.getAccentColor((Context) activity));
        detailsView.setLinkTextColor(UiHelper.getAccentColor((Context) activity));

        // Both views share this fragment as listener. onClick tells them apart by view id.
        allowButton.setOnClickListener(this);
        whyView.setOnClickListener(this);

        UiHelper.applyTheme((Context) activity, (AdView) dialog.findViewById(IdRes.ad_view));

        return dialog;
    }

    /**
     * Stores the four values read later by onCreateDialog, the key listener and onActivityResult.
     */
    public AllFilesAccessDialog(int iconRes, String purpose, boolean showDetails, AllFilesAccessCallback callback) {
        this.iconRes = iconRes;
        this.purpose = purpose;
        this.showDetails = showDetails;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Every click animates, whichever view was tapped.
        UiHelper.animateClick(view);

        if (view.getId() == IdRes.bt_allow_access) {
            // The "package:" URI points the settings screen at this app's own entry.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            // Starting it from the fragment sends the return to this fragment's onActivityResult.
            // Request code 1 is not checked there.
            startActivityForResult(intent, 1);
        } else if (view.getId() == IdRes.tv_why_do_i_see_this) {
            // Toggles the explanation. Its text is rebuilt on each expand, with purpose used
            // twice.
            if (detailsView.getVisibility() == View.GONE) {
                whyView.setText(getString(StringRes.collapse));
                detailsView.setText(String.format(getString(StringRes.all_files_access_info_more), UiHelper.getAppLabel(activity), purpose, purpose));
                detailsView.setVisibility(View.VISIBLE);
            } else {
                whyView.setText(getString(StringRes.why_do_i_see_this));
                detailsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Environment.isExternalStorageManager exists only from Android R (API 30). On older
        // versions a returning result does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The callback given to the constructor must be a ResultCallbacks; any other
            // AllFilesAccessCallback throws ClassCastException here.
            if (Environment.isExternalStorageManager()) {
                ((ResultCallbacks) callback).callback.invoke();
                // The dialog is dismissed only after a confirmed grant. Otherwise it stays open so
                // the user can tap allow again.
                dismiss();
            }
        }
    }
}
