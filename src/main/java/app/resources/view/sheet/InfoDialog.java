package app.resources.view.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bellatia.filemanager.R;

import app.ui.UiHelper;

/**
 * Dialog with a title and a text. The fields are read by create() and again by refresh(), which
 * applies changes made after the dialog was built. scrollable caps the text at half the screen
 * height and lets it scroll; textSelectable lets the text be selected and copied.
 */
public class InfoDialog
{
    public final Activity activity;
    public Dialog dialog;
    public String title, message;
    public boolean scrollable = false;
    public boolean textSelectable = false;
    private TextView tvTitle, tvMessage;

    public InfoDialog(Activity activity)
    {
        this.activity = activity;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Builds the dialog without showing it.
     */
    public void create()
    {
        dialog = UiHelper.createPopup(activity, R.layout.view_info_dialog, R.id.view_info_root);
        dialog.setCanceledOnTouchOutside(true);
        tvTitle = dialog.findViewById(R.id.view_info_title);
        tvMessage = dialog.findViewById(R.id.view_info_text);
        UiHelper.applyTheme(activity, tvTitle);
        UiHelper.applyTheme(activity, tvMessage);
        refresh();
    }

    /**
     * Shows the dialog, building it first when create() was not called.
     */
    public void show()
    {
        if(dialog==null) create();
        if(!activity.isFinishing()) dialog.show();
    }

    /**
     * Puts the current title, text and flags on the built dialog.
     */
    public void refresh()
    {
        if(dialog==null) return;
        if(title==null || title.isEmpty()) tvTitle.setVisibility(View.GONE);
        else
        {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvMessage.setText(message);
        tvMessage.setTextIsSelectable(textSelectable);
        if(scrollable)
        {
            int lines = activity.getResources().getDisplayMetrics().heightPixels/2/Math.max(1, tvMessage.getLineHeight());
            tvMessage.setMaxLines(Math.max(1, lines));
            //selectable text already scrolls through its own movement method
            if(!textSelectable) tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        else
        {
            tvMessage.setMaxLines(Integer.MAX_VALUE);
            if(!textSelectable) tvMessage.setMovementMethod(null);
        }
    }
}
