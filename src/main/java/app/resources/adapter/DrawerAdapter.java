/*
 * Shows the drawer's Item list in a RecyclerView with two row kinds, chosen by Item.header, and
 * forwards taps on non-header rows to listener by adapter position. The adapter keeps the list it
 * is given rather than a copy. So a listener indexing that list, such as the drawer click handler,
 * sees the same Item the row was bound from. Colours are read again on each bind, so
 * notifyDataSetChanged after a theme or colour change repaints every row.
 */
package app.resources.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;
import app.resources.model.Item;
import app.resources.util.FileUtils;
import app.ui.UiHelper;

import com.bellatia.filemanager.R;

import java.util.ArrayList;

/**
 * Binds drawer Items: the header row (app icon and name on the app colour) and icon rows, some
 * with a switch. Colours follow the current theme on every bind.
 */
public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * These view type values are returned by getItemViewType and checked in onCreateViewHolder;
     * they only need to differ from each other.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public final Activity activity;
    public final ArrayList<Item> items;
    /**
     * Gets taps and long presses on rows other than the header; read at click time.
     */
    public ItemClickListener listener;

    public DrawerAdapter(Activity activity, ArrayList<Item> items)
    {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Header rows get no click listeners, so taps on them never reach listener.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder
    {
        public final ImageView ivIcon;
        public final TextView tvName;

        public HeaderHolder(View itemView)
        {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_drawer_app_icon);
            tvName = itemView.findViewById(R.id.tv_drawer_app_name);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder
    {
        public final ImageView ivIcon;
        public final TextView tvTitle;
        public final TextView tvText;
        public final Switch swToggle;

        public ItemHolder(View itemView)
        {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_drawer_icon);
            tvTitle = itemView.findViewById(R.id.tv_drawer_title);
            tvText = itemView.findViewById(R.id.tv_drawer_text);
            swToggle = itemView.findViewById(R.id.sw_drawer);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is looked up at tap time. It is NO_POSITION while the row is
                    // being removed or not yet laid out, and in that case the tap is dropped.
                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemClick(v, position);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).header ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself.
        if (viewType == TYPE_HEADER) return new HeaderHolder(inflater.inflate(R.layout.item_drawer_header, parent, false));
        return new ItemHolder(inflater.inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Item item = items.get(position);
        // Holders are reused across positions, so each branch below sets every view it touches and
        // hides what this row lacks. Otherwise a recycled row would keep the previous row's icon,
        // text or switch.
        if (holder instanceof HeaderHolder)
        {
            HeaderHolder header = (HeaderHolder) holder;
            // The accent colour is read on every bind, so a changed app colour shows after the
            // next rebind.
            header.itemView.setBackgroundColor(UiHelper.getAccentColor(activity));
            header.ivIcon.setImageResource(R.drawable.ic_launcher_256);
            header.tvName.setText(item.title);
            return;
        }
        ItemHolder row = (ItemHolder) holder;
        UiHelper.styleItemBackground(activity, row.itemView);
        row.itemView.setSelected(item.selected);
        if (item.icon != 0)
        {
            row.ivIcon.setVisibility(View.VISIBLE);
            row.ivIcon.setImageResource(item.icon);
            UiHelper.applyTheme((Context) activity, row.ivIcon);
        }
        else row.ivIcon.setVisibility(View.GONE);
        row.tvTitle.setText(item.title);
        UiHelper.applyTheme((Context) activity, row.tvTitle);
        // Both null and "" count as having no second line.
        if (!FileUtils.isEmpty(item.text))
        {
            row.tvText.setVisibility(View.VISIBLE);
            row.tvText.setText(item.text);
            UiHelper.applyTextColor(activity, row.tvText);
        }
        else row.tvText.setVisibility(View.GONE);
        if (item.hasSwitch)
        {
            row.swToggle.setVisibility(View.VISIBLE);
            row.swToggle.setChecked(item.checked);
            // Thumb and track in the app colour when on, grey when off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                int accent = UiHelper.getAccentColor(activity);
                // A ColorStateList uses the first state set that matches. The empty set matches
                // anything, so it must come last as the unchecked fallback.
                int[][] states = {{android.R.attr.state_checked}, {}};
                row.swToggle.setThumbTintList(new ColorStateList(states, new int[]{accent, Color.LTGRAY}));
                // The track colour is the accent at half opacity: for example, 0xFF009688 becomes
                // 0x80009688.
                row.swToggle.setTrackTintList(new ColorStateList(states, new int[]{(accent & 0x00FFFFFF) | 0x80000000, Color.GRAY}));
            }
        }
        else row.swToggle.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
