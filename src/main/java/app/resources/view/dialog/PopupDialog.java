package app.resources.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * State of a popup built on the popup_view_full layout. The caller creates dialog, sets its content
 * and fills the view fields from it; the options are read while it does so.
 */
public class PopupDialog
{
    public final Activity activity;
    public Dialog dialog;

    //options
    public Typeface typeface;
    /**
     * Shown as bt_cancel when set, labelled buttonText when that is not empty.
     */
    public View.OnClickListener buttonListener;
    public String buttonText;
    public boolean keepScreenOn = false;
    public boolean cancelable = true;
    /**
     * Text of tv_message; empty means the processing text.
     */
    public String message;

    //views of popup_view_full
    public ImageView ivSpinner;
    public TextView tvMessage;
    public ProgressBar progressBar;
    public TextView tvClose;
    public TextView tvAction;
    public Button btCancel;

    public PopupDialog(Activity activity)
    {
        this.activity = activity;
    }
}
