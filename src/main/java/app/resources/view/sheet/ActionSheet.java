package app.resources.view.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.bellatia.filemanager.R;

import app.ui.UiHelper;

/**
 * Bottom sheet in a full-screen dialog. The constructor builds the views: layoutBackground fills
 * the screen (a tap on it closes the sheet while cancelable), layoutSheet sits at its bottom with
 * the layered view_sheet_background, and layoutContent holds layoutItems, which lays out its
 * children in `columns` columns. Callers add a title at index 0 of layoutContent, items to
 * layoutItems and buttons after them, then show dialog.
 */
public class ActionSheet
{
    public final Activity activity;
    public final Dialog dialog;
    public final FrameLayout layoutBackground;
    public final LinearLayout layoutSheet;
    public final LinearLayout layoutContent;
    public final GridLayout layoutItems;

    //options read by the code that fills and shows the sheet
    public int columns = 1;
    public int itemPadding = 0;
    public boolean keepBackground = false;
    public boolean hideCancelButton = false;
    public boolean cancelable = true;

    public ActionSheet(Activity activity)
    {
        this.activity = activity;
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_normal);

        //columns may change after this point, so the grid reads it on every measure
        layoutItems = new GridLayout(activity)
        {
            private int count = 0;

            @Override
            protected void onMeasure(int widthSpec, int heightSpec)
            {
                if(count!=Math.max(1, columns))
                {
                    count = Math.max(1, columns);
                    setColumnCount(count);
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        layoutContent = new LinearLayout(activity);
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        layoutContent.setPadding(padding, padding, padding, padding);
        layoutContent.addView(layoutItems, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayerDrawable background = (LayerDrawable) activity.getDrawable(R.drawable.view_sheet_background).mutate();
        if(!UiHelper.isLightTheme(activity))
        {
            ((GradientDrawable) background.getDrawable(background.getNumberOfLayers()-1)).setColor(activity.getColor(R.color.view_sheet_dark));
        }
        layoutSheet = new LinearLayout(activity);
        layoutSheet.setOrientation(LinearLayout.VERTICAL);
        layoutSheet.setBackground(background);
        layoutSheet.setClickable(true); //taps on the sheet do not reach layoutBackground
        layoutSheet.addView(layoutContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layoutBackground = new FrameLayout(activity);
        layoutBackground.setBackgroundColor(activity.getColor(R.color.view_sheet_dim));
        layoutBackground.addView(layoutSheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        layoutBackground.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(cancelable) dismiss();
            }
        });

        dialog = UiHelper.createDialog(activity);
        dialog.setContentView(layoutBackground);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //layoutBackground is the dim
    }

    public void dismiss()
    {
        if(dialog.isShowing()) dialog.dismiss();
    }
}
