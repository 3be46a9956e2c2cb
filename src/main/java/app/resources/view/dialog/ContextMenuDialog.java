package app.resources.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.filemanager.R;

import java.util.ArrayList;

import app.ui.UiHelper;

/**
 * Titled menu of icon and text items. Items are collected by addItem and laid out by show(). A
 * disabled item is dimmed and does nothing; a tap on an enabled one closes the menu, then runs its
 * listener, so a listener may open another dialog.
 */
public class ContextMenuDialog
{
    public final Activity activity;
    public Dialog dialog;
    /**
     * Columns of the menu: 1 lists rows with the icon beside the text, a larger number lays the
     * items out in that many columns with the icon above the text.
     */
    public int style = 1;
    private String title;
    private final ArrayList<Item> items = new ArrayList<>();

    public ContextMenuDialog(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * An empty or null title hides the title line.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    public void addItem(int icon, String text, View.OnClickListener listener)
    {
        addItem(icon, text, true, true, true, listener);
    }

    public void addItem(int icon, String text, boolean enabled, View.OnClickListener listener)
    {
        addItem(icon, text, true, enabled, true, listener);
    }

    /**
     * visible false leaves the item out; dismiss false keeps the menu open when it is tapped.
     */
    public void addItem(int icon, String text, boolean visible, boolean enabled, boolean dismiss, View.OnClickListener listener)
    {
        if(visible) items.add(new Item(icon, text, enabled, dismiss, listener));
    }

    public void show()
    {
        dialog = UiHelper.createPopup(activity, R.layout.view_context_menu, R.id.view_menu_root);
        boolean light = UiHelper.isLightTheme(activity);
        TextView tvTitle = dialog.findViewById(R.id.view_menu_title);
        if(title==null || title.isEmpty()) tvTitle.setVisibility(View.GONE);
        else tvTitle.setText(title);
        UiHelper.applyTheme(activity, tvTitle);

        LinearLayout layoutItems = dialog.findViewById(R.id.view_menu_items);
        int columns = Math.max(1, style);
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout line = null;
        for(int i=0; i<items.size(); i++)
        {
            if(i%columns==0)
            {
                //next line of columns, cells keep equal widths even when the last line is short
                line = new LinearLayout(activity);
                line.setWeightSum(columns);
                layoutItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final Item item = items.get(i);
            LinearLayout cell = (LinearLayout) inflater.inflate(R.layout.view_context_menu_item, line, false);
            ImageView iv = cell.findViewById(R.id.view_menu_icon);
            TextView tv = cell.findViewById(R.id.view_menu_text);
            iv.setImageResource(item.icon);
            tv.setText(item.text);
            UiHelper.applyTheme(activity, tv);
            iv.setImageTintList(ColorStateList.valueOf(tv.getCurrentTextColor()));
            cell.setBackgroundResource(light ? R.drawable.bg_list_selector : R.drawable.bg_list_selector_dark);
            if(columns>1)
            {
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                //narrow cells give their side padding to the label, so it breaks only between words
                cell.setPadding(0, cell.getPaddingTop(), 0, cell.getPaddingBottom());
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                ((LinearLayout.LayoutParams) iv.getLayoutParams()).setMarginEnd(0);
            }
            cell.setEnabled(item.enabled);
            if(item.enabled)
            {
                cell.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(item.dismiss) dialog.dismiss();
                        if(item.listener!=null) item.listener.onClick(v);
                    }
                });
            }
            else cell.setAlpha(0.4f);
            line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * One menu entry as addItem received it.
     */
    private static class Item
    {
        final int icon;
        final String text;
        final boolean enabled, dismiss;
        final View.OnClickListener listener;

        Item(int icon, String text, boolean enabled, boolean dismiss, View.OnClickListener listener)
        {
            this.icon = icon;
            this.text = text;
            this.enabled = enabled;
            this.dismiss = dismiss;
            this.listener = listener;
        }
    }
}
