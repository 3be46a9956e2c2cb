/*
 * Browses folders from rootPath so the user can pick a copy or move destination. loadFolder checks
 * the folder, disables the header buttons, clears items and starts a FolderLoader thread;
 * LoadFinishedTask then rebuilds the list on the UI thread. Tapping a row opens a context menu.
 * Its Open item records the scroll position and loads that folder, and its Select item checks the
 * target before calling selectionListener. items, currentFolder, scrollPositions and selectedSize
 * are shared with the loader, the finish task and both header listeners.
 */
package app.filemanager.folderpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.StringRes;
import app.callback.ActionCallback;
import app.callback.FileCallback;
import app.callback.ItemClickListener;
import app.resources.view.dialog.ContextMenuDialog;
import app.resources.view.dialog.MessageDialog;
import app.filemanager.action.adapter.FileListAdapter;
import app.resources.model.file.FileItem;
import app.ui.UiHelper;
import app.resources.util.FileUtils;

import com.desasdk.view.LoadingView;
import com.bellatia.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Dialog for picking the destination folder for copying or moving sourceFiles, browsing from
 * rootPath. The chosen folder goes to selectionListener.onSelected only after the checks in
 * onItemClick pass.
 */
public class FolderPickerDialog
extends DialogFragment implements ItemClickListener {

    /**
     * Files to copy or move. They are used by the subfolder and same-folder checks and summed into
     * selectedSize.
     */
    public final ArrayList<File> sourceFiles;
    public final boolean moveMode;
    public final FileCallback selectionListener;

    /**
     * Rows of the current folder: index 0 is the header entry for the folder itself, and its
     * subfolders follow.
     */
    public final ArrayList<FileItem> items = new ArrayList<>();
    /**
     * Maps a folder path to the first visible row saved when leaving it through Open;
     * LoadFinishedTask scrolls back to it when that path loads again.
     */
    public final LinkedHashMap<String, Integer> scrollPositions = new LinkedHashMap<>();

    public Activity activity;
    public Dialog dialog;

    public final String rootPath = FileUtils.getRootPath();
    public File currentFolder;
    public ImageView leftButton;
    public ImageView rightButton;
    public RecyclerView recyclerView;
    public FileListAdapter adapter;
    public LoadingView loadingView;

    /**
     * Total bytes of sourceFiles, filled in by FolderLoader while still 0 and compared with free
     * space on Select.
     */
    public long selectedSize = 0;

    public FolderPickerDialog(ArrayList<File> sourceFiles,
                              boolean moveMode,
                              FileCallback selectionListener) {
        this.sourceFiles = sourceFiles;
        this.moveMode = moveMode;
        this.selectionListener = selectionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = UiHelper.createDialog(activity);
        dialog.setContentView(R.layout.dialog_recycler_view);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // On back-key release this acts like the header arrow, but only when it is
                // enabled. The event is consumed even while a load has the button disabled, so
                // back does nothing then; key-down events pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (leftButton.isEnabled()) {
                        leftButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        // These lookups must come before loadFolder, which uses the buttons, recyclerView and
        // loadingView.
        leftButton = (ImageView)dialog.findViewById(R.id.iv_left);
        rightButton = (ImageView)dialog.findViewById(R.id.iv_right);
        recyclerView = (RecyclerView)dialog.findViewById(R.id.rv);
        loadingView = (LoadingView)dialog.findViewById(R.id.loading_view);

        UiHelper.setupHeader(activity, dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left,
                new BackClickListener(this),
                R.drawable.ic_dots_vertical,
                new MenuClickListener(this),
                getString(R.string.select_destination_folder));
        UiHelper.applyTheme(activity, (View)dialog.findViewById(R.id.layout_parent));

        UiHelper.applyIconTint(activity, (ImageView)dialog.findViewById(R.id.iv_empty));
        UiHelper.applyTextColor(activity, (TextView)dialog.findViewById(R.id.tv_empty));
        UiHelper.applyLoadingColor(activity, loadingView);

        // Browsing always starts at the root path.
        loadFolder(new File(rootPath), null);

        // ads
        UiHelper.loadBannerAd(activity, (FrameLayout)dialog.findViewById(R.id.layout_ad),
                getString(R.string.ads_id_banner_folder_picker));

        return dialog;
    }

    /**
     * Requires the views set up in onCreateDialog. A null folder (for example, the parent of the
     * filesystem root), a missing folder or an unreadable one only shows a toast and leaves the
     * listing and currentFolder unchanged.
     */
    public final void loadFolder(File folder, ActionCallback callback) {
        if (folder == null || !folder.exists()) {
            UiHelper.showToast(activity, activity.getString(StringRes.file_not_found));
            return;
        }
        if (!folder.canRead()) {
            UiHelper.showToast(activity, getString(R.string.unable_to_access_folder));
            return;
        }

        // The buttons stay disabled until LoadFinishedTask re-enables them, which blocks back and
        // menu actions during the load.
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
        UiHelper.updateButtonState(leftButton);
        UiHelper.updateButtonState(rightButton);
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();
        // The list is emptied and the adapter detached before the thread starts, since
        // FolderLoader appends to this same list.
        items.clear();
        recyclerView.setAdapter(null);
        new Thread(new FolderLoader(this, folder, callback)).start();
    }

    @Override
    public void onItemClick(View view, int position) {
        final File selected = items.get(position).file;

        ContextMenuDialog menu = new ContextMenuDialog(activity);
        menu.style = 1;
        menu.setTitle(items.get(position).name); //title
        // Open is enabled only for rows after the header, so the current folder can't be reopened
        // from its own header row.
        menu.addItem(R.drawable.ic_null,
                getString(R.string.open),
                selected.exists() && position > 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves the first visible row under the folder being left, so that backing
                        // out to it restores the position.
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            scrollPositions.put(currentFolder.getPath(),
                                    ((LinearLayoutManager)lm).findFirstVisibleItemPosition());
                        }
                        loadFolder(selected, null);
                    }
                });
        menu.addItem(R.drawable.ic_done,
                getString(R.string.select),
                true,
                selected.exists(),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The target must be writable. It also must not be a source or lie inside
                        // one, and in move mode it must not be a source's parent; only then is
                        // free space checked.
                        if (selected.canWrite()) {
                            // chuyen vao folder con
                            boolean isSubFolder = false;
                            for (int i = 0; i < sourceFiles.size(); i++) {
                                File srcFile = sourceFiles.get(i);
                                String srcPath = srcFile.getPath();
                                // The separator is appended so that siblings sharing a prefix
                                // pass: with source /sdcard/A, /sdcard/A/B is rejected but
                                // /sdcard/AB is not.
                                if (selected.getPath().equals(srcPath)
                                        || selected.getPath().startsWith(srcPath + File.separator)) {
                                    isSubFolder = true;
                                    break;
                                }
                            }
                            if (isSubFolder) {
                                UiHelper.showToast(activity, getString(R.string.dest_folder_is_subfolder));
                                return;
                            }

                            // truong hop move -> chuyen ve cungf thu muc nguon
                            if (moveMode) {
                                boolean sameFolder = false;
                                for (int i = 0; i < sourceFiles.size(); i++) {
                                    File srcFile = sourceFiles.get(i);
                                    // Moving into the folder a source already sits in is refused;
                                    // copy mode allows it.
                                    if (selected.getPath().equals(srcFile.getParent())) {
                                        sameFolder = true;
                                        break;
                                    }
                                }
                                if (sameFolder) {
                                    UiHelper.showToast(activity, getString(R.string.dest_folder_is_same));
                                    return;
                                }
                            }

                            // Free space is read from the rootPath volume; for example, 500 bytes
                            // free with selectedSize 800 reports a shortfall of 300.
                            long availableSpace = new File(rootPath).getFreeSpace();
                            if (availableSpace < selectedSize) {
                                MessageDialog msg = new MessageDialog(activity);
                                msg.hideTitle();
                                // The volume label is phone when rootPath equals
                                // FileUtils.getRootPath(), otherwise SD card.
                                msg.show(String.format(getString(R.string.format_not_enough_free_space),
                                        getString(rootPath.equals(FileUtils.getRootPath()) ? R.string.phone : R.string.SD_card),
                                        UiHelper.formatSize(selectedSize - availableSpace)),
                                        getString(R.string.ok));
                            } else {
                                // Once every check passes, the listener receives the row's file
                                // and the dialog closes.
                                selectionListener.onSelected(items.get(position).file);
                                dismiss();
                            }
                        } else {
                            UiHelper.showToast(activity, getString(R.string.cannot_write_file));
                        }
                    }
                });
        // Info is available for any existing row, the header included.
        menu.addItem(R.drawable.ic_info,
                getString(R.string.info),
                selected.exists(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiHelper.showFileInfo(activity, selected);
                    }
                });
        menu.show();
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

}
