package app.resources.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellatia.filemanager.R;

import app.ui.UiHelper;

/**
 * Progress and message dialog titled with the app name. show() opens it as a spinner with the
 * processing text, setProgress adds a bar below it, and showConfirm or show(message, ok) turn the
 * same dialog into a message with buttons.
 */
public class MessageDialog
{
    public final Activity activity;
    public Dialog dialog;
    /**
     * Whether back closes the dialog; applied each time it is shown.
     */
    public boolean cancelable = true;
    private boolean titleVisible = true;
    private TextView tvTitle, tvMessage, tvCancel, tvOk;
    private ProgressBar spinner, progressBar;
    private View layoutButtons;
    private final View.OnClickListener closeListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            dismiss();
        }
    };

    public MessageDialog(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Shows the spinner with the processing text; setMessage and setProgress update it.
     */
    public void show()
    {
        build();
        spinner.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        layoutButtons.setVisibility(View.GONE);
        tvMessage.setText(activity.getString(R.string.processing));
        open();
    }

    /**
     * Shows message with a single button, labelled ok, that closes the dialog.
     */
    public void show(String message, String ok)
    {
        showButtons(message, null, ok, closeListener, null);
    }

    /**
     * Shows message with a cancel button that closes the dialog and an ok button that runs
     * okListener (which closes the dialog itself when it should).
     */
    public void showConfirm(String message, String cancel, String ok, View.OnClickListener okListener)
    {
        showButtons(message, cancel, ok, okListener, closeListener);
    }

    /**
     * As above, but the cancel button runs cancelListener instead of closing the dialog.
     */
    public void showConfirm(String message, String cancel, String ok, View.OnClickListener okListener, View.OnClickListener cancelListener)
    {
        showButtons(message, cancel, ok, okListener, cancelListener);
    }

    public void setMessage(String message)
    {
        build();
        tvMessage.setText(message);
    }

    /**
     * Shows the progress bar at progress percent (0 to 100).
     */
    public void setProgress(int progress)
    {
        build();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideTitle()
    {
        titleVisible = false;
        if(tvTitle!=null) tvTitle.setVisibility(View.GONE);
    }

    public void dismiss()
    {
        if(dialog!=null && dialog.isShowing()) dialog.dismiss();
    }

    private void showButtons(String message, String cancel, String ok, View.OnClickListener okListener, View.OnClickListener cancelListener)
    {
        build();
        spinner.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvMessage.setText(message);
        layoutButtons.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(cancel==null ? View.GONE : View.VISIBLE);
        tvCancel.setText(cancel);
        tvCancel.setOnClickListener(cancelListener);
        tvOk.setText(ok);
        tvOk.setOnClickListener(okListener);
        open();
    }

    private void open()
    {
        dialog.setCancelable(cancelable);
        if(!dialog.isShowing() && !activity.isFinishing()) dialog.show();
    }

    /**
     * Builds the dialog and its views once, themed for the current app theme.
     */
    private void build()
    {
        if(dialog!=null) return;
        dialog = UiHelper.createPopup(activity, R.layout.view_message_dialog, R.id.view_message_root);
        boolean light = UiHelper.isLightTheme(activity);
        int accent = UiHelper.getAccentColor(activity);
        tvTitle = dialog.findViewById(R.id.view_message_title);
        tvMessage = dialog.findViewById(R.id.view_message_text);
        spinner = dialog.findViewById(R.id.view_message_spinner);
        progressBar = dialog.findViewById(R.id.view_message_progress);
        layoutButtons = dialog.findViewById(R.id.view_message_buttons);
        tvCancel = dialog.findViewById(R.id.view_message_cancel);
        tvOk = dialog.findViewById(R.id.view_message_ok);

        tvTitle.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        tvTitle.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        UiHelper.applyTheme(activity, tvTitle);
        UiHelper.applyTheme(activity, tvMessage);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(accent));
        progressBar.setProgressTintList(ColorStateList.valueOf(accent));
        for(TextView button : new TextView[] {tvCancel, tvOk})
        {
            button.setTextColor(accent);
            button.setBackgroundResource(light ? R.drawable.bg_list_selector : R.drawable.bg_list_selector_dark);
        }
    }
}
