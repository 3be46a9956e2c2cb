/*
 * Builds the full-window dialog for creating a text file in a given directory. onCreateDialog
 * picks a theme from the host's full-screen and light settings and inflates the layout. It checks
 * each required view and stores them in a NewTextFileViews holder, along with the done icon. The
 * back and done listeners and the name watcher read these fields. The FileCallback receives the
 * file once it is written.
 */
package app.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellatia.filemanager.R;

import java.io.File;

import app.callback.FileCallback;
import app.ui.UiHelper;
import app.ui.holder.NewTextFileViews;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class NewTextFileDialog extends DialogFragment {

    public final File directory;
    public final FileCallback callback;
    public Activity activity;
    public NewTextFileViews views;

    public ImageView doneIcon;

    /**
     * directory is the parent of the new file.
     */
    public NewTextFileDialog(File directory, FileCallback callback) {

        this.directory = directory;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog;
        final FragmentActivity hostActivity = requireActivity();
        // Kept for the listeners and the watcher, so they depend on onCreateDialog having already run.
        activity = hostActivity;

        // In full-screen mode the window covers the status bar. Otherwise the dialog draws the
        // status bar background itself, tinted with the app's status bar color.
        if (UiHelper.isFullScreen(hostActivity)) {
            dialog = new Dialog(hostActivity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        } else {
            dialog = new Dialog(hostActivity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(UiHelper.getStatusBarColor((Context) hostActivity));
            // Dark status bar icons are requested only for a light theme on API 23 (M) or newer,
            // where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists.
            if (UiHelper.isLightTheme(hostActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Translucent;
        // Asks for the keyboard to be shown when the window gains focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final View view = dialog.getLayoutInflater().inflate(R.layout.dialog_new_text_file, null, false);

        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        final LinearLayout root = (LinearLayout) view;
        final EditText etFileBody = view.findViewById(R.id.et_file_body);
        // Each lookup fails fast with a NullPointerException naming the missing view, so a layout
        // lacking an ID breaks dialog creation rather than a later click.
        if (etFileBody == null) {
            throw new NullPointerException("Missing required view with ID: etFileBody");
        }
        final EditText etFileName = view.findViewById(R.id.et_file_name);
        if (etFileName == null) {
            throw new NullPointerException("Missing required view with ID: etFileName");
        }
        final View header = view.findViewById(R.id.header);
        if (header == null) {
            throw new NullPointerException("Missing required view with ID: header");
        }
        final FrameLayout layoutAd = view.findViewById(R.id.layout_ad);
        if (layoutAd == null) {
            throw new NullPointerException("Missing required view with ID: layoutAd");
        }
        final LinearLayout layoutParent = view.findViewById(R.id.layout_parent);
        if (layoutParent == null) {
            throw new NullPointerException("Missing required view with ID: layoutParent");
        }
        views = new NewTextFileViews(root, etFileBody, etFileName, header, layoutAd, layoutParent);
        dialog.setContentView(views.root);
        dialog.show();

        // The done icon comes from the header's right slot; NameTextWatcher enables and disables
        // it.
        doneIcon = (ImageView) views.header.findViewById(R.id.iv_right);

        UiHelper.setupHeader(activity, views.header,
                R.drawable.ic_arrow_left, new BackClickListener(this),
                R.drawable.ic_done, new CreateFileClickListener(this),
                getString(R.string.create_file));

        // The first eight characters, "new_file", are preselected, so typing replaces the base
        // name and keeps ".txt".
        views.name.setText("new_file.txt");
        views.name.setSelection(0, 8);


        UiHelper.applyTheme((Context) activity, (View) views.parentLayout);
        UiHelper.styleEditText(activity, views.name);
        UiHelper.styleEditText(activity, views.body);

        // The watcher is added after setText, so the default name does not trigger it. The done
        // icon keeps the state setupHeader left until the first edit.
        views.name.addTextChangedListener(new NameTextWatcher(this));

        UiHelper.showKeyboard(activity, views.name);

        UiHelper.loadBannerAd(activity, views.adLayout, getString(R.string.ads_id_banner_new_text_file));

        return dialog;
    }

}
