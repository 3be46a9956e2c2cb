/*
 * Main screen of a folder browser with copy, move, rename, delete, search and selection.
 * openDirectory is the path for showing a folder: it sets currentDir, disables the toolbar, swaps
 * in new items and selectedItems lists and starts DirectoryLoader, whose DirectoryLoadedTask
 * re-enables the toolbar and builds a new adapter. Navigation state lives in backStack, history
 * and scrollPositions. Selection lives in each FileItem's selected flag, and collectSelected
 * copies it into selectedItems. onCreate's setup callback must run, after storage access is held,
 * before openDirectory or applyThemeColors, because it sets loadingView.
 */
package com.bellatia.filemanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.UiHelper;
import app.resources.DialogCallbacks;
import app.resources.DontShowAgainListener;
import app.resources.ExitConfirmListener;
import app.resources.ColorRes;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.Fonts;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;
import app.resources.DialogAnimRes;
import app.resources.AnimRes;
import app.resources.ResultCallbacks;
import app.resources.DrawerItemListener;
import app.resources.adapter.DrawerAdapter;
import app.resources.sort.FileNameComparator;
import app.resources.sort.DateComparator;
import app.resources.sort.SizeComparator;
import app.resources.model.Item;
import app.resources.model.file.FileItem;
import app.resources.util.FileUtils;
import app.resources.view.dialog.ContextMenuDialog;
import app.resources.view.dialog.MessageDialog;
import app.resources.view.dialog.PopupDialog;
import app.resources.view.dialog.DismissListener;
import app.resources.view.dialog.CloseListener;
import app.resources.view.sheet.ActionSheet;
import app.resources.view.sheet.ActionSheetItemListener;
import app.resources.view.sheet.ActionSheetDismissListener;
import app.resources.view.sheet.ActionSheetButtonListener;
import app.resources.view.sheet.InfoDialog;
import app.callback.ActionCallback;
import app.callback.FileCallback;
import app.callback.ItemClickListener;
import app.listener.ResultListener;
import app.ui.AllFilesAccessDialog;
import app.ui.PermissionRequestDialog;
import app.filemanager.action.ActivityHolder;
import app.filemanager.action.InterstitialAdListener;
import app.filemanager.action.FileOperationStarter;
import app.filemanager.action.FileTransferTask;
import app.filemanager.action.ActivityUpdateTask;
import app.filemanager.action.DestinationFolderClickListener;
import app.filemanager.action.AppOpenAdCallback;
import app.filemanager.action.ScrollToFileAction;
import app.filemanager.action.adapter.FileListAdapter;
import com.filemanager.app.listener.SearchListener;
import app.filemanager.action.state.ProgressTracker;
import app.search.NewTextFileDialog;
import app.search.FileSearchDialog;
import app.filemanager.folderpicker.FolderPickerDialog;

import com.bellatia.filemanager.databinding.ActivityMainBinding;

import c.d.b.a.h.a.s90;
import c.d.b.a.h.a.zh;

import com.desasdk.view.LoadingView;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener, ItemClickListener
{
    /**
     * Self-reference typed as Activity, used wherever a plain Activity or Context is passed to
     * helpers.
     */
    public final Activity activity = this;
    public ActivityMainBinding ui;
    /**
     * Rebuilt by DirectoryLoadedTask on every load. Between openDirectory and the end of that load
     * it still refers to the previous folder's adapter, although rv has no adapter attached.
     */
    public FileListAdapter adapter;
    /**
     * Set by openDirectory before the worker starts, so during a load it already names the folder
     * being loaded.
     */
    public File currentDir;
    /**
     * items backs the adapter and is replaced, not cleared, on each load. selectedItems is a
     * snapshot of the flagged items in list order, rebuilt by collectSelected and read by copy,
     * move, info and delete.
     */
    public ArrayList<FileItem> items, selectedItems;
    /**
     * Folders the back button left, most recent last; the next button pops from the end. Opening a
     * folder from the list, going home or opening a history entry clears it, while refresh, sort
     * and search keep it.
     */
    public final List<File> backStack = new ArrayList<>();
    /**
     * Recently opened non-root folder paths, oldest first, capped at ten by DirectoryLoadedTask;
     * the history sheet lists them newest first.
     */
    public final ArrayList<String> history = new ArrayList<>();
    /**
     * Maps a folder path to its first visible row. openItem saves an entry when leaving a folder
     * and DirectoryLoadedTask restores it after loading. Actions that change a folder's contents
     * or order remove its entry so the folder opens at the top.
     */
    public final LinkedHashMap<String, Integer> scrollPositions = new LinkedHashMap<>();
    public final String rootPath = FileUtils.getRootPath();
    /**
     * sortKey holds the localized label of the active sort and is compared with the menu labels to
     * mark the current choice; the two fields are always set together.
     */
    public Comparator<File> sortComparator;
    public String sortKey;
    public LoadingView loadingView;
    /**
     * Current interstitial ad, or null; while null, showInterstitialIfDue does nothing. It is
     * replaced by the ResultListener in showInterstitialIfDue after each due call.
     */
    public c.d.b.a.a.e0.a_2 interstitialAd;

    //file operations (copy and move)
    public MessageDialog progressDialog;
    /**
     * destDir, totalSize, isMove and isTransferring are shared with the transfer code:
     * updateProgress reads them to draw progressDialog, and finishTransfer reads destDir and
     * totalSize.
     */
    public File destDir;
    public long totalSize = 0;
    public boolean isMove = false;
    public boolean isTransferring = false;
    /**
     * Set in onStop and cleared in onResume and in the setup callback, so only a return from the
     * stopped state reaches the app-open ad logic.
     */
    public boolean wasStopped = false;
    /**
     * Counts calls to showInterstitialIfDue that pass its network and ad checks. An ad is due when
     * the count is a multiple of three before it is incremented, so on the 1st, 4th and 7th such
     * call.
     */
    public int interstitialCounter = 0;

    /**
     * Starts a FileTransferTask on a new thread for index 0 of selectedItems only, targeting the
     * path FileUtils.getTargetPath builds inside destDir. With an empty selection nothing starts,
     * and this method does not loop over the rest.
     */
    public static void startTransfer(MainActivity activity, boolean singleItem)
    {
        //transfer first selected item into destination folder
        if(activity.selectedItems.size()>0)
        {
            File source = activity.selectedItems.get(0).file;
            File target = new File(FileUtils.getTargetPath(source, activity.destDir));
            new Thread(new FileTransferTask(activity, source, target, singleItem)).start();
        }
    }

    public static void updateProgress(MainActivity activity)
    {
        if(activity.isTransferring)
        {
            // Percent is bytesCopied divided by one hundredth of totalSize: 250 of 1000 bytes
            // gives 250 / 10 = 25, cast to int for the progress bar.
            float percent = ProgressTracker.bytesCopied/(activity.totalSize/100f);
            MessageDialog dialog = activity.progressDialog;
            // The message and bar are refreshed, and the next tick is scheduled, only while
            // progressDialog exists and isTransferring is true. If either is false, this tick
            // posts nothing further.
            if(dialog!=null)
            {
                dialog.setMessage(String.format(activity.getString(activity.isMove ? R.string.format_moving_SS : R.string.format_copying_SS), UiHelper.formatSize(ProgressTracker.bytesCopied), UiHelper.formatSize(activity.totalSize)));
                activity.progressDialog.setProgress((int) percent);
                //update progress again after 100 ms
                new Handler().postDelayed(new ActivityUpdateTask(activity), 100);
            }
        }
    }

    /**
     * Dispatches toolbar and selection-bar clicks by view id, playing the click animation first.
     * Many entries end in openDirectory, which loads asynchronously, so any work that needs the
     * new list is passed as its callback.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v)
    {
        UiHelper.animateClick(v);

        ContextMenuDialog menuDialog;
        switch (v.getId())
        {
            case R.id.iv_menu: //open drawer
            {
                ui.drawerLayout.openDrawer(Gravity.START);
                showInterstitialIfDue();
                break;
            }
            case R.id.iv_back: //go to last folder
                // At the filesystem root getParentFile is null and the click does nothing.
                // Otherwise the folder being left is pushed onto backStack so the next button can
                // return to it.
                if(currentDir!=null && currentDir.getParentFile()!=null)
                {
                    backStack.add(currentDir);
                    scrollPositions.remove(currentDir.getPath()); //remove last scroll position
                    File parentDir = currentDir.getParentFile();
                    openDirectory(parentDir, null);
                }
                break;
            case R.id.iv_next: //go to next folder
                if(backStack.size()>0)
                {
                    // Pops the most recently left folder. After backing from /a/b/c to /a/b and
                    // then to /a, backStack holds [c, b]; next opens /a/b and then /a/b/c, since
                    // these loads do not clear the stack.
                    File nextDir = backStack.get(backStack.size()-1);
                    backStack.remove(backStack.size()-1);
                    openDirectory(nextDir, null);
                }
                break;
            case R.id.iv_add:
                menuDialog = new ContextMenuDialog(activity);
                menuDialog.style = 4;
                menuDialog.setTitle(getString(R.string.create_new));
                menuDialog.addItem(R.drawable.ic_folder, getString(R.string.folder), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //create new folder
                        UiHelper.showCreateFolderDialog(activity, currentDir, new FileCallback()
                        {
                            @Override
                            public void onSelected(File folder)
                            {
                                //reload folder and scroll to created folder
                                showInFolder(MainActivity.this, currentDir, folder, false);
                            }
                        });
                    }
                });
                // The new text file dialog gets currentDir as read now, and its callback reloads
                // that folder scrolled to the created file.
                menuDialog.addItem(R.drawable.ic_file_document, getString(R.string.text_file), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //create new file
                        if(UiHelper.canShowDialog(getSupportFragmentManager(), NewTextFileDialog.class.getSimpleName()))
                        {
                            new NewTextFileDialog(currentDir, new FileCallback()
                            {
                                @Override
                                public void onSelected(File file)
                                {
                                    //reload folder and scroll to created file
                                    showInFolder(MainActivity.this, currentDir, file, false);
                                }
                            }).show(getSupportFragmentManager(), NewTextFileDialog.class.getSimpleName());
                        }
                        // The interstitial count advances on this tap even when the dialog was not
                        // allowed to open.
                        triggerInterstitial(MainActivity.this);
                    }
                });
                menuDialog.show();
                break;
            case R.id.iv_search:
                //open search dialog
                if(UiHelper.canShowDialog(getSupportFragmentManager(), FileSearchDialog.class.getSimpleName()))
                {
                    new FileSearchDialog(new SearchListener()
                    {
                        //file or folder was selected
                        @Override
                        public void navigateTo(File folder, File file)
                        {
                            // The chosen file's folder is loaded first. The callback runs after
                            // DirectoryLoadedTask, so items is already the new folder's list, and
                            // it scrolls to the first row whose file equals the result. If the
                            // file is not listed, for example a hidden file with hidden items off,
                            // no scroll happens.
                            openDirectory(folder, new ActionCallback()
                            {
                                @Override
                                public void invoke()
                                {
                                    //scroll to position of file
                                    for(int i=0; i<items.size(); i++)
                                    {
                                        FileItem item = items.get(i);
                                        if(item.file.equals(file))
                                        {
                                            ui.rv.getLayoutManager().scrollToPosition(i);
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                    }).show(getSupportFragmentManager(), FileSearchDialog.class.getSimpleName());
                }
                showInterstitialIfDue();
                break;
            case R.id.iv_more:
                menuDialog = new ContextMenuDialog(activity);
                menuDialog.style = 4;
                menuDialog.setTitle(getString(R.string.more));
                menuDialog.addItem(R.drawable.ic_done, getString(R.string.select_all), items.size()>0, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //select all items
                        for(int i=0; i<items.size(); i++)
                        {
                            // Flags are set directly on the FileItems, and each row is refreshed;
                            // updateSelectionBar then collects them and shows the count header.
                            FileItem item = items.get(i);
                            item.selected = true;
                            adapter.notifyItemChanged(i);
                        }
                        updateSelectionBar();
                    }
                });
                menuDialog.addItem(UiHelper.isShowHiddenFiles(activity) ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_uncheck, getString(R.string.hidden_items), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //show or hide hidden files and folders
                        UiHelper.setShowHiddenFiles(activity, !UiHelper.isShowHiddenFiles(activity));
                        // Row contents change with the hidden setting, so the old scroll row could
                        // point elsewhere and is dropped before the reload.
                        scrollPositions.remove(currentDir.getPath()); //remove last scroll position
                        openDirectory(currentDir, null);
                    }
                });
                menuDialog.addItem(UiHelper.getViewMode(activity)==1 ? R.drawable.ic_list : R.drawable.ic_grid, getString(R.string.view_mode), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //select view style
                        ContextMenuDialog menuDialog = new ContextMenuDialog(activity);
                        menuDialog.style = 4;
                        menuDialog.setTitle(getString(R.string.view_mode));
                        menuDialog.addItem(R.drawable.ic_list, getString(R.string.list), UiHelper.getViewMode(activity)!=1, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                UiHelper.putSetting(activity, "VIEW_MODE", (UiHelper.getViewMode(activity)==1 ? 2 : 1));
                                ui.rv.setLayoutManager(new LinearLayoutManager(activity));
                                adapter.notifyDataSetChanged();
                            }
                        });
                        menuDialog.addItem(R.drawable.ic_grid, getString(R.string.grid), UiHelper.getViewMode(activity)!=2, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                UiHelper.putSetting(activity, "VIEW_MODE", (UiHelper.getViewMode(activity)==1 ? 2 : 1));
                                ui.rv.setLayoutManager(new GridLayoutManager(activity, 3));
                                adapter.notifyDataSetChanged();
                            }
                        });
                        menuDialog.show();
                    }
                });
                // Builds the history sheet by hand: an optional title, one grid cell per history
                // path with the newest first, and an optional cancel button, and then it shows the
                // sheet with a slide-up animation.
                menuDialog.addItem(R.drawable.ic_clock, getString(R.string.history), history.size()>0, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) 
                    {
                        //last opened folders
                        ActionSheet actionSheet = new ActionSheet(activity);
                        String title = getString(R.string.history);
                        if(!FileUtils.isEmpty(title))
                        {
                            TextView tvTitle = (TextView) LayoutInflater.from(actionSheet.activity).inflate(LayoutRes.action_sheet_child_title, null);
                            UiHelper.applyBarTheme(actionSheet.activity, tvTitle);
                            UiHelper.applyTheme((Context) actionSheet.activity, tvTitle);
                            tvTitle.setText(title);
                            actionSheet.layoutContent.addView(tvTitle, 0);
                        }
                        actionSheet.columns = 3;
                        for(int i=0; i<history.size(); i++)
                        {
                            // Reverses the order so the newest path comes first: with three
                            // entries, i = 0, 1, 2 reads positions 2, 1, 0.
                            int pos = history.size()-1-i;
                            // The label is the text after the last separator, e.g.
                            // /storage/emulated/0/Music gives Music. A path ending in a separator
                            // gives an empty name, and the label is then hidden.
                            String name = history.get(pos).substring(history.get(pos).lastIndexOf(File.separator)+1, history.get(pos).length());
                            String path = history.get(pos);
                            // The entry for the folder already shown is disabled.
                            boolean enabled = !currentDir.getPath().equals(path);
                            View.OnClickListener listener = new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    //open history folder
                                    backStack.clear();
                                    // The history jump forgets this path's scroll row, so the
                                    // folder opens at the top, and backStack is cleared before it.
                                    scrollPositions.remove(path);
                                    openDirectory(new File(path), null);
                                }
                            };
                            ViewGroup group = (ViewGroup) LayoutInflater.from(actionSheet.activity).inflate(LayoutRes.action_sheet_child_grid, null);
                            View layoutParent = group.findViewById(IdRes.layout_parent);
                            ImageView iv = (ImageView) group.findViewById(IdRes.iv);
                            TextView tv = (TextView) group.findViewById(IdRes.tv);
                            UiHelper.styleItemBackground(actionSheet.activity, layoutParent);
                            UiHelper.applyTheme((Context) actionSheet.activity, tv);
                            group.setEnabled(enabled);
                            UiHelper.updateButtonState(group);

                            //item height: icon height, text and paddings
                            int textSize = actionSheet.activity.getResources().getDimensionPixelSize(Dimens.text_size_small);
                            // Space for the label is the normal padding twice plus the small text
                            // size, e.g. 16 + 16 + 12 = 44 px.
                            int textHeight = actionSheet.activity.getResources().getDimensionPixelSize(Dimens.padding_normal)*2+textSize;
                            Context context = actionSheet.activity;
                            Size size;
                            try
                            {
                                // inJustDecodeBounds reads only the icon's pixel size without
                                // allocating a bitmap, and inScaled false keeps that size free of
                                // density scaling. An OutOfMemoryError falls back to 0 x 0, so the
                                // cell is only text, padding and margin high.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inScaled = false;
                                options.inJustDecodeBounds = true;
                                options.inInputShareable = true;
                                options.inPurgeable = true;
                                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_l_folder, options);
                                size = new Size(options.outWidth, options.outHeight);
                            }
                            catch(OutOfMemoryError e)
                            {
                                e.printStackTrace();
                                size = new Size(0, 0);
                            }
                            // Cell height is icon height plus label space plus 5 dp, e.g. 96 + 44
                            // + 5 x 3.0 = 155 px.
                            int itemHeight = size.getHeight()+textHeight+(int) (actionSheet.activity.getResources().getDisplayMetrics().density*5f);
                            UiHelper.setupAppIcon(actionSheet.activity, R.drawable.ic_l_folder, iv, true);
                            UiHelper.applyIconColor(actionSheet.activity, iv);
                            // Cell width splits the screen width less two normal paddings evenly
                            // across the columns, with integer division: (1080 - 32) / 3 = 349 px.
                            layoutParent.getLayoutParams().width = (UiHelper.getScreenWidth(actionSheet.activity)-actionSheet.activity.getResources().getDimensionPixelSize(Dimens.padding_normal)*2)/actionSheet.columns;
                            layoutParent.getLayoutParams().height = itemHeight;
                            layoutParent.requestLayout();
                            int padding = actionSheet.itemPadding;
                            layoutParent.setPadding(padding, padding, padding, padding);
                            if(!FileUtils.isEmpty(name))
                            {
                                tv.setVisibility(View.VISIBLE);
                                tv.setText(name);
                            }
                            else tv.setVisibility(View.GONE);
                            group.setOnClickListener(new ActionSheetItemListener(actionSheet, listener, true));
                            actionSheet.layoutItems.addView(group);
                        }
                        if(!actionSheet.keepBackground)
                        {
                            actionSheet.layoutBackground.setBackgroundColor(UiHelper.getColor(actionSheet.activity, ColorRes.crystal));
                            // The sheet background must be a LayerDrawable for this cast. Its
                            // first five layers are filtered to colour 0, which is fully
                            // transparent, so only the crystal colour behind them shows.
                            LayerDrawable background = (LayerDrawable) actionSheet.layoutSheet.getBackground();
                            for(int i=0; i<5; i++)
                            {
                                background.getDrawable(i).setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_IN));
                            }
                        }
                        if(!actionSheet.hideCancelButton)
                        {
                            String cancel = actionSheet.activity.getString(StringRes.cancel);
                            ActionSheetDismissListener dismissListener = new ActionSheetDismissListener(actionSheet);
                            TextView tvCancel = (TextView) LayoutInflater.from(actionSheet.activity).inflate(LayoutRes.action_sheet_child_button, null);
                            tvCancel.setText(cancel);
                            tvCancel.setOnClickListener(new ActionSheetButtonListener(actionSheet, dismissListener, true));
                            UiHelper.applyButtonTheme(actionSheet.activity, tvCancel, true);
                            actionSheet.layoutContent.addView(tvCancel);
                        }
                        // The sheet's own cancelable flag decides whether back or an outside tap
                        // can close it.
                        actionSheet.dialog.setCancelable(actionSheet.cancelable);
                        actionSheet.dialog.show();
                        UiHelper.startAnimation(actionSheet.activity, actionSheet.layoutSheet, AnimRes.slide_up_in);
                    }
                });
                menuDialog.addItem(R.drawable.ic_refresh, getString(R.string.refresh), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //refresh folder
                        scrollPositions.remove(currentDir.getPath()); //remove last scroll position
                        openDirectory(currentDir, null);
                    }
                });
                menuDialog.show();
                break;

            // Only rows whose flag actually changes are refreshed. Then selectedItems is emptied
            // and the normal header comes back.
            case R.id.iv_cancel_select:
                //unselect all
                for(int i=0; i<items.size(); i++)
                {
                    FileItem item = items.get(i);
                    if(item.selected)
                    {
                        item.selected = false;
                        adapter.notifyItemChanged(i);
                    }
                }
                selectedItems.clear();
                hideSelectionBar();
                break;
            case R.id.iv_select_options:
                //selection options
                collectSelected();
                // collectSelected runs first so the title count and every action below read the
                // same snapshot of flags.
                menuDialog = new ContextMenuDialog(activity);
                menuDialog.style = 4;
                menuDialog.setTitle(String.format(getString(R.string.s_selected), selectedItems.size()));
                menuDialog.addItem(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //copy
                        showDestinationPicker(MainActivity.this, false, false);
                    }
                });
                menuDialog.addItem(R.drawable.ic_file_move, getString(R.string.move), currentDir.canWrite(), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //move
                        showDestinationPicker(MainActivity.this, true, false);
                    }
                });
                menuDialog.addItem(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //show file info
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.cancelable = false;
                        dialog.show();
                        // getFilesInfo runs on a new thread. The non-cancelable dialog stays up
                        // until the result is posted back through runOnUiThread, where the dialog
                        // is dismissed and the info sheet is shown.
                        Thread thread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ArrayList<File> files = new ArrayList<>();
                                for(int i=0; i<selectedItems.size(); i++)
                                {
                                    files.add(selectedItems.get(i).file);
                                }
                                String info = UiHelper.getFilesInfo(files);
                                activity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        dialog.dismiss();
                                        InfoDialog infoDialog = new InfoDialog(activity);
                                        infoDialog.setTitle(getString(R.string.info));
                                        // The info text is prefixed with the count text currently
                                        // shown in the selection header.
                                        infoDialog.setMessage(ui.tvCountSelected.getText().toString()+"\n"+info);
                                        infoDialog.scrollable = true;
                                        infoDialog.show();
                                        infoDialog.refresh();
                                    }
                                });
                            }
                        });
                        thread.start();
                    }
                });
                menuDialog.addItem(R.drawable.ic_trash, getString(R.string.delete), currentDir.canWrite(), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //delete
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.show();
                        // The plural prompt is used above one item, so a single selection gets the
                        // singular text with the count 1.
                        dialog.showConfirm(String.format(getString(selectedItems.size()>1 ? R.string.confirm_delete_s_items : R.string.confirm_delete_s_item), selectedItems.size()+""), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                                // Deletion removes the flagged rows directly from items, without a
                                // reload of the folder.
                                deleteSelection(MainActivity.this);
                            }
                        });
                    }
                });
                menuDialog.show();
                break;

            case R.id.iv_home:
                //open root directory
                scrollPositions.remove(rootPath); //remove last scroll position
                // Home forgets root's scroll row and the whole back stack, so next is disabled
                // after the load.
                backStack.clear();
                File rootDir = new File(rootPath);
                openDirectory(rootDir, null);
                break;
            case R.id.iv_sort:
                //sort by date, size, name
                menuDialog = new ContextMenuDialog(activity);
                menuDialog.style = 3;
                menuDialog.setTitle(getString(R.string.sort));
                // The active sort's label yields false here. Choosing an entry sets label and
                // comparator together, forgets this folder's scroll row and reloads it, since
                // sorting happens only inside DirectoryLoader.
                menuDialog.addItem(R.drawable.ic_clock, getString(R.string.date), !sortKey.equals(getString(R.string.date)), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        sortKey = getString(R.string.date);
                        sortComparator = new DateComparator();
                        scrollPositions.remove(currentDir.getPath()); //remove last scroll position
                        openDirectory(currentDir, null);
                    }
                });
                menuDialog.addItem(R.drawable.ic_sort_bigger, getString(R.string.size), !sortKey.equals(getString(R.string.size)), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        sortKey = getString(R.string.size);
                        sortComparator = new SizeComparator();
                        scrollPositions.remove(currentDir.getPath()); //remove last scroll position
                        openDirectory(currentDir, null);
                    }
                });
                menuDialog.addItem(R.drawable.ic_sort_az, getString(R.string.name), !sortKey.equals(getString(R.string.name)), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        sortKey = getString(R.string.name);
                        sortComparator = new FileNameComparator();
                        scrollPositions.remove(currentDir.getPath()); //remove last scroll position
                        openDirectory(currentDir, null);
                    }
                });
                menuDialog.show();
                break;
        }
    }

    /**
     * Applies the theme and window flags and inflates the binding, then puts the rest of setup
     * behind storage access. The setup callback runs at once when access is already held;
     * otherwise it is wrapped in ResultCallbacks or DialogCallbacks and handed to a permission
     * dialog. Until it runs, loadingView, sortKey, sortComparator and the toolbar click listeners
     * are all unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (UiHelper.getAppTheme(activity) == 0) UiHelper.putSetting(activity, "APP_THEME", 1); //default theme
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(UiHelper.getStatusBarColor((Context) activity));
        // The light status bar flag exists from API 23, so older versions keep the default icon
        // colours.
        if (UiHelper.isLightTheme(activity) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Keeps the screen on for the whole activity; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ui = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(ui.getRoot()); //layout

        //get required permissions
        int sdkInt = Build.VERSION.SDK_INT;
        FragmentManager fragmentManager = getSupportFragmentManager();
        String allFilesAccessMessage = getString(R.string.all_files_access_to_file_management);
        String storagePermissionMessage = String.format(activity.getString(StringRes.permission_info_storage_copy_move), UiHelper.getAppLabel(activity));
        ActionCallback callback = new ActionCallback()
        {
            @Override
            public void invoke()
            {
                // Every toolbar button starts disabled and stays so until the first load's
                // DirectoryLoadedTask enables the right ones.
                wasStopped = false;
                // loadingView must be found here, before applyThemeColors and openDirectory,
                // because both use it.
                loadingView = ui.loading.findViewById(R.id.loading_view);
                ui.ivMenu.setEnabled(false);
                ui.ivBack.setEnabled(false);
                ui.ivNext.setEnabled(false);
                ui.ivAdd.setEnabled(false);
                ui.ivSearch.setEnabled(false);
                ui.ivMore.setEnabled(false);
                ui.ivSort.setEnabled(false);
                ui.ivHome.setEnabled(false);
                applyButtonStyles();
                applyThemeColors();
                // The default is sort by name; the sort menu later swaps comparator and label as a
                // pair.
                sortComparator = new FileNameComparator(); //set default sort mode
                sortKey = getString(R.string.name); //sort by name
                ui.ivMenu.setOnClickListener(MainActivity.this);
                ui.ivBack.setOnClickListener(MainActivity.this);
                ui.ivNext.setOnClickListener(MainActivity.this);
                ui.ivAdd.setOnClickListener(MainActivity.this);
                ui.ivSearch.setOnClickListener(MainActivity.this);
                ui.ivMore.setOnClickListener(MainActivity.this);
                ui.ivCancelSelect.setOnClickListener(MainActivity.this);
                ui.ivSelectOptions.setOnClickListener(MainActivity.this);
                ui.ivHome.setOnClickListener(MainActivity.this);
                ui.ivSort.setOnClickListener(MainActivity.this);

                //start drawer
                View drawerView = ui.layoutLeft;
                RelativeLayout headerAppName = ui.header;
                ActivityHolder holder = new ActivityHolder(MainActivity.this);
                // The drawer takes 80% of the screen width, e.g. 1080 px gives 864 px.
                drawerView.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels*0.8f);
                drawerView.requestLayout();
                UiHelper.applyTheme((Context) activity, drawerView);

                //set drawer adapter
                ArrayList<Item> items = new ArrayList<>();
                items.add(new Item(0, UiHelper.getAppLabel(activity), "", true, false, false, false));
                items.add(new Item(Drawables.ic_moon, getString(StringRes.dark_mode), "", false, false, true, !UiHelper.isLightTheme(activity))); //dark mode
                items.add(new Item(Drawables.ic_color, getString(StringRes.app_color), "", false, false, false, false)); //app color
                items.add(new Item(Drawables.ic_email, getString(StringRes.contact_us), "", false, false, false, false)); //contact us
                items.add(new Item(Drawables.ic_share, getString(StringRes.share_app), "", false, false, false, false)); //share app
                items.add(new Item(Drawables.ic_ad, getString(StringRes.more_apps), "", false, false, false, false)); //more apps
                DrawerAdapter adapter = new DrawerAdapter(MainActivity.this, items);
                // The drawer list is looked up by its resource name rv_left at runtime rather than
                // through the binding.
                RecyclerView rvLeft = drawerView.findViewById(getResources().getIdentifier("rv_left", "id", getPackageName()));
                adapter.listener = new DrawerItemListener(null, items, adapter, MainActivity.this, headerAppName, drawerView, holder, "Example Studio");
                rvLeft.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                rvLeft.setAdapter(adapter);
                //end drawer

                openDirectory(new File(rootPath), null); //open root directory

                //start ads
                UiHelper.loadBannerAd(activity, ui.layoutAd, getString(R.string.ads_id_banner_home));
                // Both ads load after the root folder load has started, so the list does not wait
                // on them.
                UiHelper.loadInterstitialAd(activity, new InterstitialAdListener(MainActivity.this));
                //end ads
            }
        };
        // From Android 11 full file access is checked with isExternalStorageManager. The dialog is
        // only shown if no fragment with its tag exists, so a recreated activity does not stack a
        // second copy.
        if(sdkInt>=Build.VERSION_CODES.R)
        {
            //android 11 and above
            if (!Environment.isExternalStorageManager())
            {
                //permission not granted
                if (fragmentManager.findFragmentByTag(AllFilesAccessDialog.class.getSimpleName()) == null)
                {
                    AllFilesAccessDialog dialog = new AllFilesAccessDialog(R.drawable.ic_launcher_256, allFilesAccessMessage, false, new ResultCallbacks(callback));
                    dialog.show(fragmentManager, AllFilesAccessDialog.class.getSimpleName());
                }
            }
            else
            {
                //permission granted
                callback.invoke();
            }
        }
        else if(sdkInt>=Build.VERSION_CODES.M)
        {
            //android 6 and above
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Both read and write permissions must be held; the first denied one ends the check.
            boolean granted = true;
            for(int i=0; i<permissions.length; i++)
            {
                if(androidx.core.content.ContextCompat.checkSelfPermission(activity, permissions[i])!=PackageManager.PERMISSION_GRANTED)
                {
                    granted = false;
                    break;
                }
            }
            if(!granted)
            {
                //permissions not granted
                if(fragmentManager.findFragmentByTag(PermissionRequestDialog.class.getSimpleName())==null)
                {
                    // The same setup callback is passed to the permission dialog, wrapped in
                    // DialogCallbacks.
                    PermissionRequestDialog dialog = new PermissionRequestDialog(storagePermissionMessage, false, permissions, new DialogCallbacks(callback));
                    dialog.show(fragmentManager, PermissionRequestDialog.class.getSimpleName());
                }
            }
            else
            {
                //permissions granted
                callback.invoke();
            }
        }
        else
        {
            //android 5.1 and below
            callback.invoke(); //no need to ask for permissions
        }
    }

    /**
     * After a return from the stopped state, it tries to show the app-open ad held by
     * MyApplication. It only logs when an ad is already showing. It starts a load, and shows
     * nothing this time, when none is ready. Otherwise it attaches an AppOpenAdCallback, marks the
     * ad as showing and displays it. The completion listener is empty, so nothing runs here when
     * the ad ends.
     */
    @Override
    public void onResume()
    {
        if(wasStopped)
        {
            wasStopped = false;
            Application application = getApplication();
            if (!(application instanceof MyApplication))
            {
                return;
            }
            MyApplication myApplication = (MyApplication) application;
            Activity currentActivity = activity;

            MyApplication.OnShowAdCompleteListener onShowAdCompleteListener =
                    new MyApplication.OnShowAdCompleteListener()
                    {
                        @Override
                        public void onAdFinished()
                        {
                        }
                    };

            MyApplication.AppOpenAdManager appOpenAdManager = myApplication.appOpenAdManager;
            if (appOpenAdManager.isShowingAd)
            {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
            }
            else if (!appOpenAdManager.isAdAvailable())
            {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                appOpenAdManager.loadAd(currentActivity);
            }
            else
            {
                Log.d("AppOpenAdManager", "Will show ad.");

                AppOpenAdCallback adCallback = new AppOpenAdCallback(appOpenAdManager, onShowAdCompleteListener, currentActivity);
                ((zh) appOpenAdManager.appOpenAd).b.b = adCallback;
                // isShowingAd is set before the show call, so a resume during display takes the
                // already-showing branch.
                appOpenAdManager.isShowingAd = true;
                zh appOpenAd = (zh) appOpenAdManager.appOpenAd;
                try
                {
                    appOpenAd.a.a(new c.d.b.a.f.b_2<>(currentActivity), appOpenAd.b);
                }
                catch (RemoteException e)
                {
                    s90.d("#007 Could not call remote method.", e);
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onStop()
    {
        // Marks the stop so that the next onResume knows the user came back to the app.
        wasStopped = true;
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Undoes the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Back works in a fixed order. It first closes an open drawer, then leaves selection mode if
     * the selection header is shown. Next it goes up a folder while the back button is enabled.
     * Only when that button is disabled does it ask before exiting, or finish at once if
     * CONFIRM_EXIT is off. The button is also disabled while a folder is loading, so Back during a
     * load reaches the exit prompt.
     */
    @Override
    public void onBackPressed()
    {
        if(ui.drawerLayout.isDrawerOpen(Gravity.START))
        {
            //close drawer
            ui.drawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            if(ui.headerFileSelected.getVisibility()==View.GONE)
            {
                // performClick goes through onClick, so backStack and scrollPositions change
                // exactly as for a tap on the button.
                if(ui.ivBack.isEnabled())
                {
                    //navigate to last folder
                    ui.ivBack.performClick();
                }
                else
                {
                    //ask before closing
                    if (UiHelper.getSetting(activity, "CONFIRM_EXIT", true))
                    {
                        // Builds a PopupDialog's views by hand with the don't-show-again button
                        // wired to DontShowAgainListener, shows it as a processing popup, and then
                        // turns it into the exit prompt.
                        PopupDialog dialog = new PopupDialog(activity);
                        dialog.typeface = androidx.core.content.res.ResourcesCompat.getFont(activity, Fonts.swissquote_regular);
                        DontShowAgainListener dontShowListener = new DontShowAgainListener(activity);
                        String dismiss = activity.getString(StringRes.dont_show_this_again);
                        dialog.buttonListener = dontShowListener;
                        dialog.buttonText = dismiss;

                        //build and show popup
                        Dialog popup = dialog.dialog = UiHelper.createDialog(dialog.activity, DialogAnimRes.dialog_anim_fade_in_out);
                        if(dialog.keepScreenOn) popup.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        dialog.dialog.setContentView(LayoutRes.popup_view_full);
                        dialog.dialog.setCancelable(dialog.cancelable);
                        dialog.dialog.setOnDismissListener(new DismissListener(dialog));
                        View layoutContent = dialog.dialog.findViewById(IdRes.layout_content);
                        View layoutContentMain = dialog.dialog.findViewById(IdRes.layout_content_main);
                        dialog.ivSpinner = (ImageView) dialog.dialog.findViewById(IdRes.iv_spinner);
                        dialog.tvMessage = (TextView) dialog.dialog.findViewById(IdRes.tv_message);
                        dialog.progressBar = (ProgressBar) dialog.dialog.findViewById(IdRes.progress_bar);
                        dialog.tvClose = (TextView) dialog.dialog.findViewById(IdRes.tv_close);
                        dialog.tvAction = (TextView) dialog.dialog.findViewById(IdRes.tv_action);
                        dialog.btCancel = (Button) dialog.dialog.findViewById(IdRes.bt_cancel);
                        // A missing message falls back to the processing text; the exit message
                        // replaces it further down.
                        if(FileUtils.isEmpty(dialog.message)) dialog.message = dialog.activity.getString(StringRes.processing);
                        dialog.tvMessage.setText(dialog.message);
                        dialog.tvMessage.setLinkTextColor(UiHelper.getAccentColor((Context) dialog.activity));
                        // Because buttonListener was set above, btCancel is made visible with the
                        // don't-show-again text.
                        if(dialog.buttonListener!=null)
                        {
                            dialog.btCancel.setVisibility(View.VISIBLE);
                            dialog.btCancel.setOnClickListener(dialog.buttonListener);
                            if(!FileUtils.isEmpty(dialog.buttonText)) dialog.btCancel.setText(dialog.buttonText);
                        }
                        // The content area is two fifths of the screen height, divided first and
                        // then multiplied: 2401 / 5 = 480, times 2 = 960 px.
                        layoutContent.getLayoutParams().height = dialog.activity.getResources().getDisplayMetrics().heightPixels/5*2;
                        layoutContent.requestLayout();
                        UiHelper.applyTheme((Context) dialog.activity, (View) dialog.dialog.findViewById(IdRes.layout_parent));
                        dialog.dialog.findViewById(IdRes.view_line).setBackgroundColor(UiHelper.getColor(dialog.activity, UiHelper.isLightTheme(dialog.activity) ? ColorRes.border : ColorRes.border_dark));
                        UiHelper.applyIconColor(dialog.activity, dialog.ivSpinner);
                        UiHelper.applyTheme((Context) dialog.activity, dialog.tvMessage);
                        ProgressBar progressBar = dialog.progressBar;
                        progressBar.getProgressDrawable().setTint(UiHelper.getColor(dialog.activity, UiHelper.isLightTheme(dialog.activity) ? ColorRes.border : ColorRes.border_dark));
                        progressBar.setProgressTintList(ColorStateList.valueOf(UiHelper.getAccentColor((Context) dialog.activity)));
                        layoutContentMain.setBackgroundResource(UiHelper.isLightTheme(dialog.activity) ? Drawables.bg_popup : Drawables.bg_popup_dark);
                        dialog.tvClose.setTextColor(UiHelper.getAccentColor((Context) dialog.activity));
                        dialog.tvAction.setTextColor(UiHelper.getAccentColor((Context) dialog.activity));
                        dialog.btCancel.setBackgroundResource(UiHelper.isLightTheme(dialog.activity) ? Drawables.bg_list_selector : Drawables.bg_list_selector_dark);
                        dialog.btCancel.setTextColor(UiHelper.getColor(dialog.activity, UiHelper.isLightTheme(dialog.activity) ? ColorRes.text : ColorRes.text_dark));
                        Typeface typeface = dialog.typeface;
                        if(typeface!=null)
                        {
                            dialog.tvMessage.setTypeface(typeface);
                            dialog.tvClose.setTypeface(dialog.typeface, Typeface.BOLD);
                            dialog.tvAction.setTypeface(dialog.typeface, Typeface.BOLD);
                            dialog.btCancel.setTypeface(dialog.typeface);
                        }
                        UiHelper.startAnimation(dialog.activity, dialog.ivSpinner, AnimRes.rotate_spinner);
                        dialog.dialog.show();
                        UiHelper.applyTheme((Context) dialog.activity, (AdView) dialog.dialog.findViewById(IdRes.ad_view));

                        //turn popup into exit confirmation
                        String message = activity.getString(StringRes.confirm_exit_message);
                        String cancel = activity.getString(StringRes.cancel);
                        String ok = activity.getString(StringRes.ok);
                        ExitConfirmListener exitListener = new ExitConfirmListener(activity);
                        // The spinner animation started during the build is stopped and the
                        // spinner is hidden for the prompt.
                        dialog.ivSpinner.clearAnimation();
                        dialog.ivSpinner.setVisibility(View.GONE);
                        if(dialog.tvMessage.getVisibility()==View.GONE) dialog.tvMessage.setVisibility(View.VISIBLE);
                        dialog.tvMessage.setText(message);
                        if(dialog.progressBar.getVisibility()==View.VISIBLE) dialog.progressBar.setVisibility(View.GONE);
                        if(dialog.dialog.findViewById(IdRes.layout_action).getVisibility()==View.GONE) dialog.dialog.findViewById(IdRes.layout_action).setVisibility(View.VISIBLE);
                        if(dialog.tvClose.getVisibility()==View.GONE) dialog.tvClose.setVisibility(View.VISIBLE);
                        if(dialog.tvAction.getVisibility()==View.VISIBLE) dialog.tvAction.setVisibility(View.GONE);
                        if(dialog.btCancel!=null && dialog.btCancel.getVisibility()==View.VISIBLE) dialog.btCancel.setVisibility(View.GONE);
                        dialog.tvClose.setText(cancel);
                        // Cancel closes the popup through CloseListener, and OK goes to
                        // ExitConfirmListener.
                        dialog.tvClose.setOnClickListener(new CloseListener(dialog));
                        dialog.tvAction.setText(ok);
                        dialog.tvAction.setOnClickListener(exitListener);
                        dialog.tvAction.setVisibility(View.VISIBLE);
                        // btCancel is hidden above and made visible again here, so the
                        // don't-show-again button ends up shown next to cancel and OK.
                        if(dialog.btCancel!=null && dialog.btCancel.getVisibility()==View.GONE) dialog.btCancel.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        //close without asking
                        finish();
                    }
                }
            }
            else
            {
                //hide selection bar
                ui.ivCancelSelect.performClick();
            }
        }
    }

    /**
     * Collects selectedItems again from the flags. With at least one selected item it swaps the
     * file manager header for the selection header with the count; with none it hides the
     * selection bar.
     */
    public final void updateSelectionBar()
    {
        collectSelected();
        if(selectedItems.size()>0)
        {
            ui.headerFileManager.setVisibility(View.GONE);
            ui.headerFileSelected.setVisibility(View.VISIBLE);
            ui.tvCountSelected.setText(String.format(getString(R.string.s_selected), selectedItems.size()));
        }
        else hideSelectionBar();
    }

    /**
     * Only swaps the two headers; it leaves the selected flags and selectedItems as they are.
     */
    public final void hideSelectionBar()
    {
        //hide selection bar but show file manager bar
        if(ui.headerFileSelected.getVisibility()==View.VISIBLE)
        {
            ui.headerFileManager.setVisibility(View.VISIBLE);
            ui.headerFileSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the breadcrumb row: it picks a base path, strips it from currentDir's path and adds
     * one view per non-empty segment. openDirectory passes linked = false for plain labels while
     * loading, and DirectoryLoadedTask passes true for clickable ones. The other branch searches
     * /proc/mounts and /storage for another storage root, running shell processes on the calling
     * thread.
     */
    public final void updateBreadcrumbs(boolean linked)
    {
        ui.layoutHistoryItems.removeAllViews(); //clear all breadcrumbs
        String rootDirPath;
        if(rootPath.contains(FileUtils.getRootPath())) rootDirPath = FileUtils.getRootPath();
        else
        {
            //look for the sd card root in the mount table
            ArrayList<String> mounts = new ArrayList<>();
            // Starts empty; if nothing below sets it, the whole of currentDir's path stays in the
            // breadcrumbs.
            rootDirPath = "";
            try
            {
                Process process = Runtime.getRuntime().exec("cat /proc/mounts");
                BufferedInputStream stream = new BufferedInputStream(process.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                boolean finished = false;
                do
                {
                    String line = reader.readLine();
                    if(line==null)
                    {
                        reader.close();
                        stream.close();
                        finished = true;
                        break;
                    }
                    Log.d("FileUtils", line);
                    // Keeps mount lines mentioning sdcard or ext whose mount point, the second
                    // column, is not under /system, /data, /cache or /persist. That mount point
                    // must also contain storage and either ext or 1. The first match wins.
                    if(line.toLowerCase().contains("sdcard") || line.toLowerCase().contains("ext"))
                    {
                        String[] columns = line.split(" ");
                        if(columns.length>=3 && !columns[1].contains("/system") && !columns[1].contains("/data") && !columns[1].contains("/cache") && !columns[1].contains("/persist"))
                        {
                            String mountPoint = columns[1].trim();
                            if((mountPoint.contains("ext") || mountPoint.contains("1")) && mountPoint.contains("storage")) mounts.add(mountPoint);
                        }
                    }
                }
                while(process.waitFor()==0 || process.exitValue()!=1);
                // finished is true only when the reader reached the end of the output, not when
                // the loop ended on the process exit check.
                if(finished)
                {
                    if(mounts.size()>0) rootDirPath = mounts.get(0);
                }
                else Log.e("FileUtils", "check mount info failed");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            if(!FileUtils.isEmpty(rootDirPath)) Log.e("FileUtils", "getSDCardRootDirectory: get by getSDCardRootDirectorySmallSize");
            else
            {
                //look for a storage folder named like a volume id
                rootDirPath = "";
                File[] storages = new File("/storage/").listFiles();
                if(storages!=null)
                {
                    for(File storage : storages)
                    {
                        // Takes the first folder under /storage, other than primary external
                        // storage, whose name is nine characters with a dash, e.g. ABCD-1234.
                        if(!storage.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && storage.isDirectory() && storage.getName().length()==9 && storage.getName().contains("-"))
                        {
                            rootDirPath = storage.getAbsolutePath();
                            break;
                        }
                    }
                }
                if(FileUtils.isEmpty(rootDirPath))
                {
                    String mountPath = "";
                    try
                    {
                        Process process = Runtime.getRuntime().exec("cat /proc/mounts");
                        BufferedInputStream stream = new BufferedInputStream(process.getInputStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        while(true)
                        {
                            String line = reader.readLine();
                            if(line==null)
                            {
                                reader.close();
                                stream.close();
                                break;
                            }
                            if(line.contains(" ") && line.contains("/storage/"))
                            {
                                String[] columns = line.split(" ");
                                // A mount point of 18 characters with a dash matches /storage/
                                // followed by a nine-character name, e.g. /storage/ABCD-1234 is 9
                                // + 9 = 18 characters.
                                if(columns.length>1 && columns[1].length()==18 && columns[1].contains("-"))
                                {
                                    mountPath = columns[1];
                                    break;
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    rootDirPath = mountPath;
                    if(!FileUtils.isEmpty(rootDirPath)) Log.e("FileUtils", "getSDCardRootDirectory: get by Android11");
                    else
                    {
                        Log.e("FileUtils", "getSDCardRootDirectory: null");
                        rootDirPath = "";
                    }
                }
                else Log.e("FileUtils", "getSDCardRootDirectory: get by listFiles");
            }
        }
        final String basePath = rootDirPath;
        // Strips the base path from the front, e.g. /storage/emulated/0/Music/Rock with base
        // /storage/emulated/0 leaves /Music/Rock.
        String currentPath = currentDir.getPath().replaceAll(rootDirPath, "");
        // When currentDir is the base itself the remainder is empty, so no breadcrumbs are added.
        if(currentPath.contains(File.separator))
        {
            // Splitting /Music/Rock gives "", Music and Rock. The empty first part is skipped, and
            // index 2, the last, gets the current-folder text style.
            String[] parts = currentPath.split(File.separator);
            for(int i=0; i<parts.length; i++)
            {
                final String part = parts[i];
                final int index = i;
                if(FileUtils.isEmpty(part)) continue;
                // Each segment gets its own inflated view, and index and part are captured as
                // finals for the click listener.
                final View layoutParent = getLayoutInflater().inflate(R.layout.item_history, null);
                ImageView iv = layoutParent.findViewById(R.id.iv);
                TextView tv = layoutParent.findViewById(R.id.tv);
                UiHelper.applyIconTint(activity, iv);
                // The last part gets the other text style, and so does every part when not linked.
                if(index==parts.length-1 || !linked) UiHelper.applyTextColor(activity, tv);
                else UiHelper.applyTheme((Context) activity, tv);
                tv.setText(part);
                if(linked)
                {
                    // Rebuilds the path from basePath up to the clicked segment, e.g. clicking
                    // "Music" opens "/storage/emulated/0/Music". Nothing opens when that path is
                    // already the current folder.
                    tv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            //open the folder up to the clicked breadcrumb
                            StringBuilder path = new StringBuilder(basePath+File.separator);
                            for(int j=0; j<parts.length; j++)
                            {
                                String segment = parts[j];
                                if(!FileUtils.isEmpty(segment))
                                {
                                    if(j==index)
                                    {
                                        path.append(part);
                                        if(!path.toString().equals(currentDir.getPath()))
                                        {
                                            UiHelper.animateClick(v);
                                            openDirectory(new File(path.toString()), null);
                                        }
                                        break;
                                    }
                                    else
                                    {
                                        path.append(segment).append(File.separator);
                                    }
                                }
                            }
                        }
                    });
                }
                ui.layoutHistoryItems.addView(layoutParent);
            }
        }
    }

    /**
     * Outside selection mode a tap opens the item. In selection mode it toggles the item's flag,
     * refreshes that one row, and updates the header, which hides when the last selection is
     * cleared.
     */
    @Override
    public void onItemClick(View v, int position)
    {
        if(ui.headerFileSelected.getVisibility()==View.GONE)
        {
            openItem(position);
        }
        else
        {
            FileItem item = items.get(position);
            item.selected = !item.selected;
            adapter.notifyItemRangeChanged(position, 1);
            updateSelectionBar();
        }
    }

    /**
     * Outside selection mode it shows the item's context menu; in selection mode it toggles the
     * item like a tap. The menu's listeners keep the item and position from when the menu was
     * built.
     */
    @Override
    public void onItemLongClick(View v, final int position)
    {
        final FileItem item = items.get(position);
        if(ui.headerFileSelected.getVisibility()==View.GONE)
        {
            ContextMenuDialog menuDialog = new ContextMenuDialog(activity);
            menuDialog.style = 1;
            menuDialog.setTitle(item.name);
            //open file or folder
            menuDialog.addItem(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openItemAt(MainActivity.this, position);
                }
            });
            //open file with a specific app
            menuDialog.addItem(R.drawable.ic_null, getString(R.string.open_with), item.file.isFile(), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UiHelper.openWith(activity, item.file);
                }
            });
            //select file or folder
            menuDialog.addItem(R.drawable.ic_done, getString(R.string.select), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    item.selected = !item.selected;
                    adapter.notifyItemChanged(position);
                    updateSelectionBar();
                }
            });
            //copy file or folder
            menuDialog.addItem(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    item.selected = true;
                    adapter.notifyItemChanged(position);
                    collectSelected();
                    // singleItem = true makes finishTransfer open the destination folder scrolled
                    // to the copied item, instead of showing a summary.
                    showDestinationPicker(MainActivity.this, false, true);
                }
            });
            //move file or folder
            menuDialog.addItem(R.drawable.ic_file_move, getString(R.string.move), currentDir.canWrite(), new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The long-pressed item is flagged and collected before the picker opens, so
                    // selectedItems holds it when the move starts.
                    item.selected = true;
                    adapter.notifyItemChanged(position);
                    collectSelected();
                    showDestinationPicker(MainActivity.this, true, true);
                }
            });
            //rename file or folder
            menuDialog.addItem(R.drawable.ic_edit, getString(R.string.rename), currentDir.canWrite(), new RenameListener(MainActivity.this, item, position));
            //file or folder details
            menuDialog.addItem(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UiHelper.showFileInfo(activity, item.file);
                }
            });
            //share file with other apps
            menuDialog.addItem(R.drawable.ic_share, getString(R.string.share), item.file.isFile(), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UiHelper.shareFile(activity, item.file);
                }
            });
            // Delete goes through ConfirmDeleteListener, which removes this one position after
            // confirmation, not every flagged row.
            menuDialog.addItem(R.drawable.ic_trash, getString(R.string.delete), currentDir.canWrite(), new ConfirmDeleteListener(MainActivity.this, item, position));
            menuDialog.show();
        }
        else
        {
            item.selected = !item.selected;
            adapter.notifyItemRangeChanged(position, 1);
            updateSelectionBar();
        }
    }

    /**
     * For an existing item, it saves the current folder's first visible row. That works for the
     * grid too, since GridLayoutManager extends LinearLayoutManager. It clears backStack for
     * folders and passes the file to openDirectory, which opens files in an app and loads folders.
     * A missing file only shows a toast.
     */
    public final void openItem(int position)
    {
        File itemDir = items.get(position).file;

        if(itemDir.exists())
        {
            //save current scroll position
            RecyclerView.LayoutManager mLayoutManager = ui.rv.getLayoutManager();
            if(mLayoutManager instanceof LinearLayoutManager)
            {
                int scroll = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                scrollPositions.put(currentDir.getPath(), scroll);
            }

            //open clicked folder
            if(itemDir.isDirectory()) backStack.clear();
            openDirectory(itemDir, null);
        }
        else UiHelper.showToast(activity, activity.getString(StringRes.file_not_found));
    }

    /**
     * Checks run in order: unreadable gives an access toast, a file is opened, a folder is loaded,
     * and anything else gives the general error toast. For a folder it swaps in new items and
     * selectedItems lists and detaches rv's adapter before starting DirectoryLoader, so the worker
     * never fills a list the visible adapter holds.
     */
    public final void openDirectory(final File dir, ActionCallback callback)
    {
        if(!dir.canRead()) UiHelper.showToast(activity, getString(dir.isFile() ? R.string.unable_to_access_file : R.string.unable_to_access_folder));
        else if(dir.isFile()) UiHelper.openFile(activity, getSupportFragmentManager(), dir);
        else if(dir.isDirectory())
        {
            currentDir = dir;
            // Breadcrumbs show the target right away, but as plain labels until the load finishes.
            updateBreadcrumbs(false);
            ui.ivMenu.setEnabled(false);
            ui.ivBack.setEnabled(false);
            ui.ivNext.setEnabled(false);
            ui.ivAdd.setEnabled(false);
            ui.ivSearch.setEnabled(false);
            ui.ivMore.setEnabled(false);
            ui.ivSort.setEnabled(false);
            ui.ivHome.setEnabled(false);
            applyButtonStyles();
            ui.loading.setVisibility(View.VISIBLE);
            loadingView.start();
            // A new list is created rather than cleared; the old adapter keeps the previous list
            // until DirectoryLoadedTask replaces it.
            items = new ArrayList<>();
            selectedItems = new ArrayList<>();
            ui.rv.setAdapter(null);
            Thread thread = new Thread(new DirectoryLoader(this, dir, callback));
            thread.start();
        }
        else UiHelper.showToast(activity, activity.getString(StringRes.error_general));
    }

    /**
     * Removes the first flagged row from items and the adapter, deletes its file on a new thread,
     * and then calls itself for the next one. Each call rescans from index 0, so n flagged rows
     * take n + 1 nested calls, and the empty check runs when each call returns.
     */
    public final void deleteSelected()
    {
        scrollPositions.remove(currentDir.getPath()); //remove last scroll position
        hideSelectionBar();
        int i = 0;
        // i moves forward only past unflagged rows. A removal is always followed by the recursive
        // call and a break, so no index is skipped.
        while(i<items.size())
        {
            FileItem item = items.get(i);
            if(!item.selected)
            {
                i++;
                continue;
            }
            items.remove(i);
            adapter.notifyItemRemoved(i);
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    UiHelper.deleteFile(item.file);
                }
            }).start();
            //continue with the remaining selected items
            deleteSelected();
            break;
        }
        if(items.size()==0) ui.empty.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a transfer. A move first removes the flagged source rows from the list. A single-item
     * transfer closes the progress dialog and opens destDir scrolled to file, with its saved
     * scroll row dropped. A multi-item transfer turns the progress dialog into a summary with the
     * total size and a destination-folder button wired to DestinationFolderClickListener.
     */
    public static void finishTransfer(MainActivity activity, boolean move, boolean singleItem, File file)
    {
        if(move) activity.deleteSelected();
        if(singleItem)
        {
            //open destination folder and scroll to the transferred item
            activity.progressDialog.dismiss();
            File destination = activity.destDir;
            activity.scrollPositions.remove(destination.getPath());
            activity.openDirectory(destination, new ScrollToFileAction(activity, file, false));
        }
        else
        {
            activity.progressDialog.showConfirm(String.format(activity.getString(move ? R.string.move_completed_s : R.string.copy_completed_s), UiHelper.formatSize(activity.totalSize)), activity.getString(R.string.close), activity.getString(R.string.destination_folder), new DestinationFolderClickListener(activity, file));
        }
    }

    /**
     * Reloads the folder at the top; ScrollToFileAction then scrolls to file, with smoothScroll
     * passed through.
     */
    public static void showInFolder(MainActivity activity, File directory, File file, boolean smoothScroll)
    {
        activity.scrollPositions.remove(directory.getPath()); //remove last scroll position
        activity.openDirectory(directory, new ScrollToFileAction(activity, file, smoothScroll));
    }

    /**
     * Reads selectedItems, so every caller runs collectSelected first. It opens the folder picker
     * with those files and passes move and singleItem on to FileOperationStarter. The picker is
     * opened only when UiHelper.canShowDialog allows its tag.
     */
    public static void showDestinationPicker(MainActivity activity, boolean move, boolean singleItem)
    {
        if(UiHelper.canShowDialog(activity.getSupportFragmentManager(), FolderPickerDialog.class.getSimpleName()))
        {
            ArrayList<File> files = new ArrayList<>();
            for(int i=0; i<activity.selectedItems.size(); i++)
            {
                files.add(activity.selectedItems.get(i).file);
            }
            new FolderPickerDialog(files, move, new FileOperationStarter(activity, move, singleItem)).show(activity.getSupportFragmentManager(), FolderPickerDialog.class.getSimpleName());
        }
    }

    /**
     * Called after every change to the toolbar buttons' enabled state, so their look follows it.
     */
    public final void applyButtonStyles()
    {
        //style clickable icons
        UiHelper.updateButtonState(ui.ivMenu);
        UiHelper.updateButtonState(ui.ivBack);
        UiHelper.updateButtonState(ui.ivNext);
        UiHelper.updateButtonState(ui.ivAdd);
        UiHelper.updateButtonState(ui.ivSearch);
        UiHelper.updateButtonState(ui.ivMore);
        UiHelper.updateButtonState(ui.ivSort);
        UiHelper.updateButtonState(ui.ivHome);
    }

    /**
     * Needs loadingView to be set, so the setup callback calls it only after finding that view.
     */
    public final void applyThemeColors()
    {
        //main
        UiHelper.applyTheme((Context) activity, (View) ui.layoutParent);

        //start header
        UiHelper.applyHeaderTheme(activity, ui.header);
        UiHelper.applyBarTheme(activity, ui.layoutHistory);
        UiHelper.applyIconColor(activity, ui.ivMenu);
        UiHelper.applyIconColor(activity, ui.ivBack);
        UiHelper.applyIconColor(activity, ui.ivNext);
        UiHelper.applyIconColor(activity, ui.ivAdd);
        UiHelper.applyIconColor(activity, ui.ivSearch);
        UiHelper.applyIconColor(activity, ui.ivMore);
        UiHelper.applyIconColor(activity, ui.ivCancelSelect);
        UiHelper.applyIconColor(activity, ui.ivSelectOptions);
        UiHelper.applyTheme((Context) activity, ui.ivSort);
        UiHelper.applyTheme((Context) activity, ui.ivHome);
        UiHelper.applyTheme((Context) activity, ui.tvCountSelected);
        //end header

        //empty view
        UiHelper.applyIconTint(activity, (ImageView) ui.empty.findViewById(R.id.iv_empty));
        UiHelper.applyTextColor(activity, (TextView) ui.empty.findViewById(R.id.tv_empty));

        //loading view
        UiHelper.applyLoadingColor((Context) activity, loadingView);
    }

    /**
     * Builds a new list rather than clearing the old one, so a list captured earlier keeps its
     * contents. Order follows items.
     */
    public final void collectSelected()
    {
        selectedItems = new ArrayList<>();
        for(int i=0; i<items.size(); i++)
        {
            FileItem item = items.get(i);
            if(item.selected) selectedItems.add(item);
        }
    }

    /**
     * Static wrappers give code outside this class access to these instance methods through a
     * MainActivity reference.
     */
    public static void applyTheme(MainActivity activity)
    {
        activity.applyThemeColors();
    }

    public static void openItemAt(MainActivity activity, int position)
    {
        activity.openItem(position);
    }

    public static void navigateTo(MainActivity activity, File directory, ActionCallback callback)
    {
        activity.openDirectory(directory, callback);
    }

    public static void triggerInterstitial(MainActivity activity)
    {
        activity.showInterstitialIfDue();
    }

    public static void deleteSelection(MainActivity activity)
    {
        activity.deleteSelected();
    }


    //start interstitial ad

    public final void showInterstitialIfDue() {
        // Returns before touching the counter when there is no network or no ad loaded, so those
        // calls do not count toward the every-third rule.
        if (!UiHelper.isNetworkAvailable((Context) activity)) {
            return;
        }
        if (interstitialAd == null) {
            return;
        }
        //show ad on every third call
        if (interstitialCounter % 3 == 0) {
            // Calls a on the current ad with the activity. It then starts loading a replacement,
            // which the ResultListener stores in interstitialAd when it arrives.
            interstitialAd.a(activity);
            UiHelper.loadInterstitialAd(activity, new ResultListener() {
                @Override
                public void onResult(c.d.b.a.a.e0.a_2 ad) {
                    interstitialAd = ad;
                }
            });
        }
        interstitialCounter++;
    }

    //end interstitial ad
}
