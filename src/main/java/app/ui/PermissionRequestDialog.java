/*
 * Asks for a set of runtime permissions in a dialog fragment. The allow button's
 * AllowPermissionClickListener makes the request and stamps lastRequestTime. A grant can be
 * confirmed two ways: by onRequestPermissionsResult when every result is granted, or by onResume
 * after a return from the app-settings screen. Both paths set granted and dismiss. onDismiss then
 * runs the callback's action, but only when granted is true. The back key dismisses the dialog
 * when cancelable is set; otherwise it finishes the activity.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.resources.DialogCallbacks;
import app.resources.Drawables;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.callback.PermissionCallback;
import app.resources.util.FileUtils;

import com.google.android.gms.ads.AdView;

public class PermissionRequestDialog extends DialogFragment {
    /**
     * When it is empty by FileUtils.isEmpty, contentView keeps the visibility and text from the
     * layout.
     */
    public String message = "";
    public final boolean cancelable;
    public final String[] permissions;
    public final PermissionCallback callback;

    public TextView titleView, contentView;
    public Button allowButton;

    public Dialog dialog;
    public Activity activity;
    /**
     * Stamped by AllowPermissionClickListener. It starts at 0, so an onResume before any click
     * sees a gap far above 200 ms and never opens settings.
     */
    public long lastRequestTime = 0;
    /**
     * Set when the settings screen is opened. Only then can onResume treat a grant as final and
     * dismiss.
     */
    public boolean waitingForSettings = false;
    /**
     * Gates the callback in onDismiss. A dismissal by the back key leaves it false, so the action
     * doesn't run.
     */
    public boolean granted = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();

        dialog = UiHelper.createDialog(activity);
        dialog.setContentView(LayoutRes.dialog_request_permissions);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (cancelable) dismiss();
                    else activity.finish();
                    return true;
                }

                return false;
            }
        });
        dialog.show();

        titleView = dialog.findViewById(IdRes.tv_info_title);
        contentView = dialog.findViewById(IdRes.tv_info_content);
        allowButton = dialog.findViewById(IdRes.bt_allow);

        View header = dialog.findViewById(IdRes.header);
        UiHelper.setupHeader(activity, header, Drawables.ic_null, new PermissionHeaderClickListener(this));

        UiHelper.applyTheme((Context) activity, (View) dialog.findViewById(IdRes.layout_parent));
        UiHelper.applyTheme((Context) activity, titleView);
        UiHelper.applyTheme((Context) activity, contentView);
        UiHelper.applyTheme((Context) activity, allowButton);

        if (!FileUtils.isEmpty(message)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(message);
        }

        // The listener calls requestPermissions on this fragment, so results come to
        // onRequestPermissionsResult here.
        allowButton.setOnClickListener(new AllowPermissionClickListener(this));
        UiHelper.applyTheme((Context) activity, (AdView) dialog.findViewById(IdRes.ad_view));

        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code 1 used by AllowPermissionClickListener.
        if (requestCode == 1) {
            // Every result must be granted. An empty grantResults (an interrupted request) is no
            // grant.
            boolean granted = grantResults.length > 0;

            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            // The local granted shadows the field. The field is set only on success, just before
            // dismiss triggers onDismiss.
            if (granted) {
                this.granted = true;
                dismiss();
            }
        }
    }

    /**
     * Runs on first display and on every return, including from the permission prompt and from
     * settings. It rechecks each permission against the system.
     */
    @Override
    public void onResume() {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        // Dismisses only on a return from settings. On first display everything may already be
        // granted, yet the dialog stays because waitingForSettings is still false.
        if (waitingForSettings && granted) {
            this.granted = true;
            dismiss();
        }

        // The request came back almost at once without a grant: open the app's details settings
        if (!granted && System.currentTimeMillis() - lastRequestTime < 200) {
            waitingForSettings = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback given to the constructor must be a DialogCallbacks. Any other
        // PermissionCallback throws ClassCastException here once granted.
        if (granted) ((DialogCallbacks) callback).callback.invoke();
        super.onDismiss(dialog);
    }

    /**
     * The message is copied over the field's "" default, so a null message reaches
     * FileUtils.isEmpty.
     */
    public PermissionRequestDialog(String message, boolean cancelable, String[] permissions, PermissionCallback callback) {
        this.message = message;
        this.cancelable = cancelable;
        this.permissions = permissions;
        this.callback = callback;
    }
}
