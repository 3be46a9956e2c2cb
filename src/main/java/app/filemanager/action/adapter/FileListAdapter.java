/*
 * Binds a shared list of FileItem entries to RecyclerView rows, all inflated from one layout that
 * holds both a list variant and a grid variant. Each bind shows one variant and hides the other.
 * The list variant is used when the view mode is 1 or no vertical padding was given. That always
 * holds for the constructor that takes a search query, so search results always show as list rows,
 * with the query highlighted. Icons come from a folder drawable, a thumbnail loader chosen by MIME
 * type or apk extension, or a drawable looked up by name. Clicks and long clicks go to an optional
 * listener along with the row position.
 */
package app.filemanager.action.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;

import app.filemanager.action.icons.IconNames;

import app.resources.model.file.FileItem;

import app.resources.util.FileUtils;

import app.ui.UiHelper;

import com.bellatia.filemanager.R;

import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keeps references to both variants, so a recycled row can switch between list and grid
     * without being inflated again; each view is looked up once.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        // list layout
        public final ImageView listIcon;
        public final ImageView listSelected;
        public final TextView listName;
        public final TextView listInfo;
        public final TextView listTime;
        public final View listLayout;
        // grid layout
        public final ImageView gridIcon;
        public final ImageView gridSelected;
        public final TextView gridName;
        public final TextView gridInfo;
        public final View gridLayout;
        // parent layout
        public final View childLayout;
        public final View parentLayout;

        public FileViewHolder(View itemView) {
            super(itemView);
            // The listener is read at click time, not captured, so it can be set or replaced after
            // rows exist; while it is null, clicks do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outerAdapter().listener != null) {
                        // The position is whatever getBindingAdapterPosition returns, which is
                        // RecyclerView.NO_POSITION while the row has no bound position.
                        outerAdapter().listener.onItemClick(v, getBindingAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (outerAdapter().listener != null) {
                        outerAdapter().listener.onItemLongClick(v, getBindingAdapterPosition());
                    }
                    // Returning true consumes the long press even with no listener, so a normal
                    // click does not also fire.
                    return true;
                }
            });
            parentLayout=itemView.findViewById(R.id.layout_parent);
            listLayout=itemView.findViewById(R.id.layout_list);
            gridLayout=itemView.findViewById(R.id.layout_grid);
            childLayout=itemView.findViewById(R.id.layout_child);
            listIcon=itemView.findViewById(R.id.iv_file_icon);
            gridIcon=itemView.findViewById(R.id.iv_file_icon_grid);
            listSelected=itemView.findViewById(R.id.iv_selected);
            gridSelected=itemView.findViewById(R.id.iv_selected_grid);
            listName=itemView.findViewById(R.id.tv_file_name);
            gridName=itemView.findViewById(R.id.tv_file_name_grid);
            listInfo=itemView.findViewById(R.id.tv_file_info);
            gridInfo=itemView.findViewById(R.id.tv_file_info_grid);
            // Only the list variant has a time field; the grid shows just name and info.
            listTime=itemView.findViewById(R.id.tv_file_time);
        }

        /**
         * Gives the anonymous listeners a named route to the enclosing adapter instance.
         */
        final FileListAdapter outerAdapter() {
            return FileListAdapter.this;
        }
    }

    public final Activity activity;
    /**
     * Held by reference, not copied; whoever changes this list must notify the adapter.
     */
    public final ArrayList<FileItem> files;
    public final int thumbSize;
    /**
     * Zero forces the list variant whatever the view mode; nonzero values also pad the grid cells.
     */
    public int verticalPadding=0;
    public int horizontalPadding=0;
    /**
     * Empty means no highlighting.
     */
    public String query="";

    public ItemClickListener listener;

    public FileListAdapter(Activity activity, ArrayList<FileItem> files, int thumbSize, int verticalPadding, int horizontalPadding) {
        this.activity=activity;
        this.files=files;
        this.thumbSize=thumbSize;
        this.verticalPadding=verticalPadding;
        this.horizontalPadding=horizontalPadding;
    }

    /**
     * Leaves both paddings at 0, so adapters built this way always bind the list variant.
     */
    public FileListAdapter(Activity activity, ArrayList<FileItem> files, int thumbSize, String query) {
        this.activity=activity;
        this.files=files;
        this.thumbSize=thumbSize;
        this.query=query;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates item_file, which carries both variants.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        FileViewHolder vh=(FileViewHolder)holder;
        // The mode is read on every bind, so a mode change shows once rows are bound again.
        int mode=UiHelper.getViewMode(activity);
        if (mode==1 || verticalPadding==0) {
            vh.listLayout.setVisibility(View.VISIBLE);
            vh.gridLayout.setVisibility(View.GONE);
            // Padding is zeroed because a recycled holder may still carry grid padding.
            vh.parentLayout.setPadding(0, 0, 0, 0);
            UiHelper.styleItemBackground(activity, vh.childLayout);
            // text style
            UiHelper.applyTheme(activity, vh.listName);
            UiHelper.applyTextColor(activity, vh.listInfo);
            UiHelper.applyTextColor(activity, vh.listTime);
            FileItem fileItem=files.get(pos);
            if (fileItem.file.isDirectory()) {
                // Folders get the filled icon when childCount is positive and the empty-folder
                // icon otherwise.
                vh.listIcon.setImageResource(fileItem.childCount>0 ? R.drawable.icon_folder : R.drawable.icon_folder_no_file);
            } else {
                // Checks run in order (image, video and audio by MIME prefix, then the apk
                // extension), and the first match picks the loader; anything else falls to a named
                // drawable.
                if (FileUtils.getMimeType(fileItem.file).startsWith("image")) {
                    UiHelper.loadImageThumbnail(activity, thumbSize, UiHelper.getCacheKey(fileItem.file.getPath()), fileItem.file.getPath(), vh.listIcon);
                } else if (FileUtils.getMimeType(fileItem.file).startsWith("video")) {
                    UiHelper.loadVideoThumbnail(activity, thumbSize, UiHelper.getCacheKey(fileItem.file.getPath()), fileItem.file.getPath(), vh.listIcon);
                } else if (FileUtils.getMimeType(fileItem.file).startsWith("audio")) {
                    UiHelper.loadAudioThumbnail(activity, thumbSize, UiHelper.getCacheKey(fileItem.file.getPath()), fileItem.file.getPath(), vh.listIcon);
                } else if (FileUtils.getExtension(fileItem.file).equals("apk")) {
                    UiHelper.loadApkIcon(activity, UiHelper.getCacheKey(fileItem.file.getPath()), fileItem.file.getPath(), vh.listIcon);
                } else {
                    // getIdentifier looks up the name from IconNames at runtime and returns 0 when
                    // no drawable has that name.
                    vh.listIcon.setImageResource(activity.getResources().getIdentifier(IconNames.getIconName(fileItem.file), "drawable", activity.getPackageName()));
                }
            }
            // Selection and bold state are set on every bind because holders are reused across
            // positions.
            vh.listSelected.setVisibility(fileItem.selected ? View.VISIBLE : View.GONE);
            vh.listName.setTypeface(null, fileItem.bold ? Typeface.BOLD : Typeface.NORMAL);
            vh.listName.setText(fileItem.name);
            vh.listInfo.setText(fileItem.info);
            vh.listTime.setText(fileItem.time);
            // setText above has already replaced any earlier highlight, so an empty query simply
            // leaves plain text.
            if (FileUtils.isEmpty(query)) return;
            UiHelper.highlightText(activity, vh.listName, query);
        } else {
            vh.listLayout.setVisibility(View.GONE);
            vh.gridLayout.setVisibility(View.VISIBLE);
            // The grid has three columns, and the padding splits horizontalPadding so every cell
            // gets the same total. With 30: column 0 gets (0, 30), column 1 gets (15, 15), column
            // 2 gets (30, 0). Bottom padding goes only to the final item, not its whole row. With
            // 8 items, position 7 (middle column) gets it, but position 6 does not.
            if (pos%3==0) {
                vh.parentLayout.setPadding(0, verticalPadding, horizontalPadding, pos==files.size()-1 ? verticalPadding : 0);
            } else if ((pos-1)%3==0) {
                vh.parentLayout.setPadding(horizontalPadding/2, verticalPadding, horizontalPadding/2, pos==files.size()-1 ? verticalPadding : 0);
            } else if ((pos-2)%3==0) {
                vh.parentLayout.setPadding(horizontalPadding, verticalPadding, 0, pos==files.size()-1 ? verticalPadding : 0);
            }
            // The selector drawable follows the light or dark theme.
            vh.gridLayout.setBackgroundResource(UiHelper.isLightTheme(activity) ? R.drawable.grid_selector : R.drawable.grid_selector_dark);
            // text style
            UiHelper.applyTheme(activity, vh.gridName);
            UiHelper.applyTextColor(activity, vh.gridInfo);
            // Same icon choice as the list branch, applied to the grid icon.
            FileItem fileItem=files.get(pos);
            if (fileItem.file.isDirectory()) {
                vh.gridIcon.setImageResource(fileItem.childCount>0 ? R.drawable.icon_folder : R.drawable.icon_folder_no_file);
            } else {
                if (FileUtils.getMimeType(fileItem.file).startsWith("image")) {
                    UiHelper.loadImageThumbnail(activity, thumbSize, UiHelper.getCacheKey(fileItem.file.getPath()), fileItem.file.getPath(), vh.gridIcon);
                } else if (FileUtils.getMimeType(fileItem.file).startsWith("video")) {
                    UiHelper.loadVideoThumbnail(activity, thumbSize, UiHelper.getCacheKey(fileItem.file.getPath()), fileItem.file.getPath(), vh.gridIcon);
                } else if (FileUtils.getMimeType(fileItem.file).startsWith("audio")) {
                    UiHelper.loadAudioThumbnail(activity, thumbSize, UiHelper.getCacheKey(fileItem.file.getPath()), fileItem.file.getPath(), vh.gridIcon);
                } else if (FileUtils.getExtension(fileItem.file).equals("apk")) {
                    UiHelper.loadApkIcon(activity, UiHelper.getCacheKey(fileItem.file.getPath()), fileItem.file.getPath(), vh.gridIcon);
                } else {
                    vh.gridIcon.setImageResource(activity.getResources().getIdentifier(IconNames.getIconName(fileItem.file), "drawable", activity.getPackageName()));
                }
            }
            vh.gridSelected.setVisibility(fileItem.selected ? View.VISIBLE : View.GONE);
            vh.gridName.setTypeface(null, fileItem.bold ? Typeface.BOLD : Typeface.NORMAL);
            vh.gridName.setText(fileItem.name);
            vh.gridInfo.setText(fileItem.info);
            // As in the list branch, only the name gets highlighted.
            if (FileUtils.isEmpty(query)) return;
            UiHelper.highlightText(activity, vh.gridName, query);
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in the shared list.
        return files.size();
    }

}
