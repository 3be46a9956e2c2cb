package app.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ActionCallback;
import app.callback.Holder;
import app.callback.ItemClickListener;
import app.filemanager.action.ActivityHolder;
import app.resources.adapter.DrawerAdapter;
import app.resources.model.Item;
import app.ui.UiHelper;

import com.bellatia.filemanager.MainActivity;
import com.bellatia.filemanager.R;

import java.util.ArrayList;

/**
 * Handles taps on drawer rows, told apart by their icons: dark mode flips APP_THEME, app colour
 * stores APP_COLOR, contact us writes an e-mail, share app sends the store link and more apps
 * opens the developer's store page. After a theme or colour change the drawer, the header and
 * the screen held by holder are styled again.
 */
public class DrawerItemListener implements ItemClickListener
{
    /**
     * Runs after the theme or the app colour changed; may be null.
     */
    public final ActionCallback themeCallback;
    public final ArrayList<Item> items;
    public final DrawerAdapter adapter;
    public final Activity activity;
    public final View header;
    public final View drawerView;
    public final Holder holder;
    /**
     * Developer name of the store page "more apps" opens.
     */
    public final String developerName;

    public DrawerItemListener(ActionCallback themeCallback, ArrayList<Item> items, DrawerAdapter adapter, Activity activity,
                              View header, View drawerView, Holder holder, String developerName)
    {
        this.themeCallback = themeCallback;
        this.items = items;
        this.adapter = adapter;
        this.activity = activity;
        this.header = header;
        this.drawerView = drawerView;
        this.holder = holder;
        this.developerName = developerName;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        Item item = items.get(position);
        if (item.header) return;
        switch (item.icon)
        {
            case Drawables.ic_moon:
                //dark mode: APP_THEME 2 is dark, 1 is light
                item.checked = !item.checked;
                UiHelper.putSetting(activity, "APP_THEME", item.checked ? 2 : 1);
                refreshTheme();
                break;
            case Drawables.ic_color:
                showColorPicker();
                break;
            case Drawables.ic_email:
            {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, UiHelper.getAppLabel(activity));
                startActivity(intent);
                break;
            }
            case Drawables.ic_share:
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, UiHelper.getAppLabel(activity));
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                startActivity(Intent.createChooser(intent, item.title));
                break;
            }
            case Drawables.ic_ad:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Uri.encode(developerName))));
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position)
    {
    }

    /**
     * Starts intent; says so with a toast when no app can take it.
     */
    private void startActivity(Intent intent)
    {
        try
        {
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            UiHelper.showToast(activity, activity.getString(R.string.drawer_no_app));
        }
    }

    /**
     * A dialog of colour swatches, the current one ticked. A tap stores the colour as APP_COLOR.
     */
    private void showColorPicker()
    {
        final Dialog dialog = UiHelper.createDialog(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        int swatchSize = (int) (48 * density);
        int margin = (int) (8 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        UiHelper.applyTheme((Context) activity, (View) content);

        TextView title = new TextView(activity);
        title.setText(StringRes.app_color);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(null, Typeface.BOLD);
        title.setPadding(margin, 0, margin, margin);
        UiHelper.applyTheme((Context) activity, title);
        content.addView(title);

        // The default accent, then teal, green, orange, red, pink, purple and blue grey.
        int[] colors = {
                UiHelper.getColor(activity, R.color.accent), 0xFF009688, 0xFF388E3C, 0xFFF57C00,
                0xFFD32F2F, 0xFFC2185B, 0xFF7B1FA2, 0xFF455A64
        };
        int current = UiHelper.getAccentColor(activity);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++)
        {
            // Four swatches a row.
            if (i % 4 == 0)
            {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                content.addView(row);
            }
            final int color = colors[i];
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            ImageView swatch = new ImageView(activity);
            swatch.setBackground(circle);
            swatch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (color == current)
            {
                swatch.setImageResource(R.drawable.ic_done);
                swatch.setColorFilter(Color.WHITE);
            }
            swatch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    UiHelper.putSetting(activity, "APP_COLOR", color);
                    refreshTheme();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }

        // createDialog fills the screen: the swatches sit centred on a dimmed page, and a tap
        // beside them closes it.
        FrameLayout page = new FrameLayout(activity);
        page.setBackgroundColor(UiHelper.getColor(activity, ColorRes.crystal));
        page.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        content.setClickable(true);
        page.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(page);
        dialog.show();
    }

    /**
     * Styles the status bar, drawer, header and drawer rows for the stored theme and colour, then
     * the held screen and its list, then runs themeCallback.
     */
    private void refreshTheme()
    {
        Window window = activity.getWindow();
        window.setStatusBarColor(UiHelper.getStatusBarColor(activity));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(UiHelper.isLightTheme(activity)
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        UiHelper.applyTheme((Context) activity, drawerView);
        UiHelper.applyHeaderTheme(activity, header);
        adapter.notifyDataSetChanged();
        if (holder instanceof ActivityHolder)
        {
            MainActivity mainActivity = ((ActivityHolder) holder).activity;
            MainActivity.applyTheme(mainActivity);
            mainActivity.updateBreadcrumbs(true);
            if (mainActivity.adapter != null) mainActivity.adapter.notifyDataSetChanged();
        }
        if (themeCallback != null) themeCallback.invoke();
    }
}
