/*
 * Lists files from the device's MediaStore in a dialog and narrows them by typed text, by one of
 * six file categories and by one extension inside that category. loadFiles fills allFiles on a
 * worker thread and then calls applyFilter on the UI thread, which rebuilds shownFiles and a fresh
 * adapter over it. Rows are opened on tap, or picked into selectedFiles for copy, move, info and
 * delete, and the header switches between search and selection mode from that list. The static
 * helpers take the dialog as a parameter and drive a copy or move through transferItems, destDir,
 * totalSize and progressDialog.
 */
package app.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.view.LoadingView;
import com.bellatia.filemanager.R;
import app.filemanager.action.adapter.FileListAdapter;
import com.filemanager.app.databinding.DialogSearchBinding;
import com.filemanager.app.listener.SearchListener;
import app.filemanager.folderpicker.FolderPickerDialog;
import app.filemanager.action.state.ProgressTracker;
import app.callback.FileCallback;
import app.callback.ItemClickListener;
import app.resources.view.sheet.InfoDialog;
import app.resources.view.dialog.ContextMenuDialog;
import app.resources.view.dialog.MessageDialog;
import app.resources.model.file.FileItem;
import app.resources.util.FileUtils;

import app.ui.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FileSearchDialog extends DialogFragment implements View.OnClickListener, ItemClickListener {

    public final SearchListener host;
    public Activity activity;
    public DialogSearchBinding views;

    /**
     * Used in loadFiles as a substring test on each MediaStore path, so only paths that contain it
     * are listed.
     */
    public final String rootPath = FileUtils.getRootPath();
    public FileListAdapter adapter;
    public LoadingView loadingView;
    /**
     * Every file from the last MediaStore load, in sortOrder. loadFiles replaces the list, and
     * deletions remove entries by identity.
     */
    public ArrayList<FileItem> allFiles;
    /**
     * The filtered subset behind the current adapter. Row positions from the adapter index
     * straight into this list, so it must only change together with an adapter notification or a
     * new adapter.
     */
    public ArrayList<FileItem> shownFiles;
    /**
     * Items whose selected flag is set. When it is non-empty, taps toggle selection instead of
     * opening, and the header shows the count in place of the search field.
     */
    public ArrayList<FileItem> selectedFiles;
    /**
     * The items for the pending copy or move, rebuilt by each menu action before the folder picker
     * opens.
     */
    public ArrayList<FileItem> transferItems;

    /**
     * Passed unchanged as the ORDER BY clause of the MediaStore query. The starting value matches
     * the first entry of the sort menu built in onClick.
     */
    public String sortOrder = "date_added DESC";
    /**
     * Compared with each item's name after the name is lowercased with Locale.ROOT. The search
     * text itself is used as it stands.
     */
    public String searchText = "";
    /**
     * 0 means no category, where only the text search applies, and 1 to 6 select photo, video,
     * audio, APK, document and archive in that order, as applyFilter and setCategory both assume.
     */
    public int category = 0;
    /**
     * The extension chosen from the format row. An empty value lets every extension of the current
     * category through.
     */
    public String formatFilter = "";
    public MessageDialog progressDialog;
    public File destDir;
    /**
     * The shownFiles index of the item in a single-item move, used by onTransferDone to drop that
     * row once the move ends.
     */
    public int movePosition;
    /**
     * Byte total of the running transfer. updateProgress divides by it and the completion message
     * formats it.
     */
    public long totalSize = 0L;
    public boolean isMoving = false;
    public boolean isTransferring = false;

    /**
     * Only stores the listener. The views, lists and adapter are all created in onCreateDialog, so
     * any method that touches them needs that call to have run first.
     */
    public FileSearchDialog(SearchListener host) {
        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = UiHelper.createDialog(activity);
        // ADJUST_NOTHING keeps the window from being resized or panned when the keyboard opens for
        // the search field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        @SuppressLint("InflateParams") View view = dialog.getLayoutInflater().inflate(R.layout.dialog_search, null, false);
        String missingId;
        // Each required view is looked up in a fixed order, and the first one that is missing ends
        // the chain and its name is recorded for the exception at the end. If both empty and rv
        // were absent, for example, the message would name empty, because empty is checked first.
        View empty = view.findViewById(R.id.empty);
        if (empty != null) {
            EditText etSearch = view.findViewById(R.id.et_search);
            if (etSearch != null) {
                RelativeLayout header = view.findViewById(R.id.header);
                if (header != null) {
                    HorizontalScrollView hsvFileCate = view.findViewById(R.id.hsv_file_cate);
                    if (hsvFileCate != null) {
                        HorizontalScrollView hsvFileFormat = view.findViewById(R.id.hsv_file_format);
                        if (hsvFileFormat != null) {
                            ImageView ivLeft = view.findViewById(R.id.iv_left);
                            if (ivLeft != null) {
                                ImageView ivRight = view.findViewById(R.id.iv_right);
                                if (ivRight != null) {
                                    FrameLayout layoutAd = view.findViewById(R.id.layout_ad);
                                    if (layoutAd != null) {
                                        LinearLayout layoutFilter = view.findViewById(R.id.layout_filter);
                                        if (layoutFilter != null) {
                                            RelativeLayout layoutParent = view.findViewById(R.id.layout_parent);
                                            if (layoutParent != null) {
                                                RelativeLayout layoutSearch = view.findViewById(R.id.layout_search);
                                                if (layoutSearch != null) {
                                                    View loading = view.findViewById(R.id.loading);
                                                    if (loading != null) {
                                                        RecyclerView rv = view.findViewById(R.id.rv);
                                                        if (rv != null) {
                                                            TextView tvAPK = view.findViewById(R.id.tv_APK);
                                                            if (tvAPK != null) {
                                                                TextView tvAudio = view.findViewById(R.id.tv_audio);
                                                                if (tvAudio != null) {
                                                                    TextView tvCompressed = view.findViewById(R.id.tv_compressed);
                                                                    if (tvCompressed != null) {
                                                                        TextView tvDocument = view.findViewById(R.id.tv_document);
                                                                        if (tvDocument != null) {
                                                                            TextView tvFileFormat_1 = view.findViewById(R.id.tv_file_format_1);
                                                                            if (tvFileFormat_1 != null) {
                                                                                TextView tvFileFormat_10 = view.findViewById(R.id.tv_file_format_10);
                                                                                if (tvFileFormat_10 != null) {
                                                                                    TextView tvFileFormat_2 = view.findViewById(R.id.tv_file_format_2);
                                                                                    if (tvFileFormat_2 != null) {
                                                                                        TextView tvFileFormat_3 = view.findViewById(R.id.tv_file_format_3);
                                                                                        if (tvFileFormat_3 != null) {
                                                                                            TextView tvFileFormat_4 = view.findViewById(R.id.tv_file_format_4);
                                                                                            if (tvFileFormat_4 != null) {
                                                                                                TextView tvFileFormat_5 = view.findViewById(R.id.tv_file_format_5);
                                                                                                if (tvFileFormat_5 != null) {
                                                                                                    TextView tvFileFormat_6 = view.findViewById(R.id.tv_file_format_6);
                                                                                                    if (tvFileFormat_6 != null) {
                                                                                                        TextView tvFileFormat_7 = view.findViewById(R.id.tv_file_format_7);
                                                                                                        if (tvFileFormat_7 != null) {
                                                                                                            TextView tvFileFormat_8 = view.findViewById(R.id.tv_file_format_8);
                                                                                                            if (tvFileFormat_8 != null) {
                                                                                                                TextView tvFileFormat_9 = view.findViewById(R.id.tv_file_format_9);
                                                                                                                if (tvFileFormat_9 != null) {
                                                                                                                    TextView tvPhoto = view.findViewById(R.id.tv_photo);
                                                                                                                    if (tvPhoto != null) {
                                                                                                                        TextView tvTitle = view.findViewById(R.id.tv_title);
                                                                                                                        if (tvTitle != null) {
                                                                                                                            TextView tvVideo = view.findViewById(R.id.tv_video);
                                                                                                                            if (tvVideo != null) {
                                                                                                                                // The layout root is cast to RelativeLayout here, so
                                                                                                                                // a layout with any other root type fails with a
                                                                                                                                // ClassCastException instead of the missing-view
                                                                                                                                // exception.
                                                                                                                                views = new DialogSearchBinding((RelativeLayout) view, empty, etSearch, header, hsvFileCate, hsvFileFormat,
                                                                                                                                        ivLeft, ivRight, layoutAd, layoutFilter, layoutParent,
                                                                                                                                        layoutSearch, loading, rv, tvAPK, tvAudio, tvCompressed,
                                                                                                                                        tvDocument, tvFileFormat_1, tvFileFormat_10, tvFileFormat_2,
                                                                                                                                        tvFileFormat_3, tvFileFormat_4, tvFileFormat_5, tvFileFormat_6,
                                                                                                                                        tvFileFormat_7, tvFileFormat_8, tvFileFormat_9, tvPhoto, tvTitle,
                                                                                                                                        tvVideo);
                                                                                                                                dialog.setContentView(views.rootView);
                                                                                                                                // Back is handled on ACTION_UP only. Returning true
                                                                                                                                // there means the dialog's own key-up handling,
                                                                                                                                // which would cancel it, does not run, so the first
                                                                                                                                // Back press clears an active selection and only a
                                                                                                                                // Back press with nothing selected closes the
                                                                                                                                // dialog.
                                                                                                                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                                                                                                    @Override
                                                                                                                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                                                                                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                                                                                                                            clearSelectionOrDismiss();
                                                                                                                                            return true;
                                                                                                                                        }
                                                                                                                                        return false;
                                                                                                                                    }
                                                                                                                                });
                                                                                                                                dialog.show();

                                                                                                                                // The spinner sits inside the loading container. It
                                                                                                                                // must be set before loadFiles runs below, because
                                                                                                                                // loadFiles calls start on it.
                                                                                                                                loadingView = views.loading.findViewById(R.id.loading_view);

                                                                                                                                UiHelper.applyTheme((Context) activity, (View) views.layoutParent);
                                                                                                                                UiHelper.applyHeaderTheme(activity, views.header);
                                                                                                                                UiHelper.applyHeaderTheme(activity, views.hsvFileCate);
                                                                                                                                UiHelper.applyHeaderTheme(activity, views.hsvFileFormat);
                                                                                                                                UiHelper.applyIconColor(activity, views.ivLeft);
                                                                                                                                UiHelper.applyIconColor(activity, views.ivRight);
                                                                                                                                // Both search colours follow the light or dark theme
                                                                                                                                // so the typed text and hint stay readable on either
                                                                                                                                // header background.
                                                                                                                                views.etSearch.setTextColor(UiHelper.getColor(activity, UiHelper.isLightTheme(activity) ? R.color.text : R.color.white));
                                                                                                                                views.etSearch.setHintTextColor(getResources().getColor(UiHelper.isLightTheme(activity) ? R.color.gray : R.color.gray_dark));
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvTitle);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvPhoto);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvVideo);

                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvAudio);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvAPK);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvDocument);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvCompressed);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat1);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat2);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat3);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat4);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat5);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat6);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat7);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat8);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat9);
                                                                                                                                UiHelper.applyTheme((Context) activity, views.tvFileFormat10);

                                                                                                                                // The empty-state icon and text are found inside the
                                                                                                                                // empty container, not in the binding, so they are
                                                                                                                                // themed by looking them up here.
                                                                                                                                UiHelper.applyIconTint(activity, ((ImageView) views.empty.findViewById(R.id.iv_empty)));
                                                                                                                                UiHelper.applyTextColor(activity, ((TextView) views.empty.findViewById(R.id.tv_empty)));
                                                                                                                                UiHelper.applyLoadingColor((Context) activity, loadingView);

                                                                                                                                // The load starts before the click listeners below
                                                                                                                                // are attached. loadFiles disables the search field
                                                                                                                                // and both header icons until its worker thread
                                                                                                                                // finishes, so they cannot act on a half-filled
                                                                                                                                // allFiles.
                                                                                                                                loadFiles(true);

                                                                                                                                // All eighteen taps go to onClick, which tells them
                                                                                                                                // apart by view id.
                                                                                                                                views.ivLeft.setOnClickListener(this);
                                                                                                                                views.ivRight.setOnClickListener(this);
                                                                                                                                views.tvPhoto.setOnClickListener(this);
                                                                                                                                views.tvVideo.setOnClickListener(this);
                                                                                                                                views.tvAudio.setOnClickListener(this);
                                                                                                                                views.tvAPK.setOnClickListener(this);
                                                                                                                                views.tvDocument.setOnClickListener(this);
                                                                                                                                views.tvCompressed.setOnClickListener(this);
                                                                                                                                views.tvFileFormat1.setOnClickListener(this);
                                                                                                                                views.tvFileFormat2.setOnClickListener(this);
                                                                                                                                views.tvFileFormat3.setOnClickListener(this);
                                                                                                                                views.tvFileFormat4.setOnClickListener(this);
                                                                                                                                views.tvFileFormat5.setOnClickListener(this);
                                                                                                                                views.tvFileFormat6.setOnClickListener(this);
                                                                                                                                views.tvFileFormat7.setOnClickListener(this);
                                                                                                                                views.tvFileFormat8.setOnClickListener(this);
                                                                                                                                views.tvFileFormat9.setOnClickListener(this);
                                                                                                                                views.tvFileFormat10.setOnClickListener(this);
                                                                                                                                // Text changes are handed to SearchTextWatcher
                                                                                                                                // together with this dialog.
                                                                                                                                views.etSearch.addTextChangedListener(new SearchTextWatcher(this));
                                                                                                                                // Category is still 0 here, so all six category
                                                                                                                                // buttons get the unselected style.
                                                                                                                                updateCategoryButtons();

                                                                                                                                UiHelper.loadBannerAd(activity, views.layoutAd, getString(R.string.ads_id_banner_search));

                                                                                                                                return dialog;
                                                                                                                            } else {
                                                                                                                                missingId = "tvVideo";
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            missingId = "tvTitle";
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        missingId = "tvPhoto";
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    missingId = "tvFileFormat9";
                                                                                                                }
                                                                                                            } else {
                                                                                                                missingId = "tvFileFormat8";
                                                                                                            }
                                                                                                        } else {
                                                                                                            missingId = "tvFileFormat7";
                                                                                                        }
                                                                                                    } else {
                                                                                                        missingId = "tvFileFormat6";
                                                                                                    }
                                                                                                } else {
                                                                                                    missingId = "tvFileFormat5";
                                                                                                }
                                                                                            } else {
                                                                                                missingId = "tvFileFormat4";
                                                                                            }
                                                                                        } else {
                                                                                            missingId = "tvFileFormat3";
                                                                                        }
                                                                                    } else {
                                                                                        missingId = "tvFileFormat2";
                                                                                    }
                                                                                } else {
                                                                                    missingId = "tvFileFormat10";
                                                                                }
                                                                            } else {
                                                                                missingId = "tvFileFormat1";
                                                                            }
                                                                        } else {
                                                                            missingId = "tvDocument";
                                                                        }
                                                                    } else {
                                                                        missingId = "tvCompressed";
                                                                    }
                                                                } else {
                                                                    missingId = "tvAudio";
                                                                }
                                                            } else {
                                                                missingId = "tvAPK";
                                                            }
                                                        } else {
                                                            missingId = "rv";
                                                        }
                                                    } else {
                                                        missingId = "loading";
                                                    }
                                                } else {
                                                    missingId = "layoutSearch";
                                                }
                                            } else {
                                                missingId = "layoutParent";
                                            }
                                        } else {
                                            missingId = "layoutFilter";
                                        }
                                    } else {
                                        missingId = "layoutAd";
                                    }
                                } else {
                                    missingId = "ivRight";
                                }
                            } else {
                                missingId = "ivLeft";
                            }
                        } else {
                            missingId = "hsvFileFormat";
                        }
                    } else {
                        missingId = "hsvFileCate";
                    }
                } else {
                    missingId = "header";
                }
            } else {
                missingId = "etSearch";
            }
        } else {
            missingId = "empty";
        }
        // Reached only when one of the lookups above returned null, and missingId then holds the
        // name of the first view that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @SuppressLint("Range")
    public final void loadFiles(boolean showKeyboard) {
        // Input is disabled and the filter row hidden while loading, and refreshActionButtons lets
        // UiHelper restyle the two icons for their new enabled state.
        views.etSearch.setEnabled(false);
        views.ivLeft.setEnabled(false);
        views.ivRight.setEnabled(false);
        refreshActionButtons();
        views.layoutFilter.setVisibility(View.GONE);
        views.loading.setVisibility(View.VISIBLE);
        views.empty.setVisibility(View.GONE);
        loadingView.start();
        allFiles = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        // Detaching the adapter keeps the old rows from being tapped while allFiles is being
        // refilled on the worker thread.
        views.rv.setAdapter(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Index 1, the file path, and index 2, the title, are read back below by position
                // in this array.
                String[] projection = {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns.TITLE
                };
                // The selection skips rows whose title is the empty string, and sortOrder becomes
                // the ORDER BY clause, so the list arrives already sorted. The query runs on the
                // worker thread, away from the UI thread.
                Cursor cursor = activity.getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        projection,
                        projection[2] + " != ''",
                        null,
                        sortOrder);
                // A null cursor leaves allFiles empty, and the UI is still restored below, which
                // then shows no rows.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                        File f = new File(path);
                        // Directories are skipped. A path is kept when it contains rootPath
                        // anywhere as a substring, not only as a prefix.
                        if (!f.isDirectory() && path.contains(rootPath)) {
                            // Size and date are read for each file here on the worker thread, so
                            // the UI thread only filters the finished list.
                            allFiles.add(new FileItem(f, 0, f.getName(), UiHelper.formatSize(f.length()), FileUtils.getFileDate(activity, f), false, false));
                        }
                    }
                    cursor.close();
                }
                // Views may only be touched on the UI thread, so enabling the controls and
                // filtering are posted back to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker can finish after an unknown delay, so the UI update is
                        // skipped when getContext() returns null.
                        if (getContext() == null) return;
                        views.etSearch.setEnabled(true);
                        views.ivLeft.setEnabled(true);
                        views.ivRight.setEnabled(true);
                        refreshActionButtons();
                        views.layoutFilter.setVisibility(View.VISIBLE);
                        views.loading.setVisibility(View.GONE);
                        loadingView.stop();
                        // The false argument keeps the empty view hidden after a load even when
                        // nothing matches. loadFiles hid it, and only later filter changes show
                        // it.
                        applyFilter(false);

                        // Only the first load from onCreateDialog asks for the keyboard. A reload
                        // that passes false leaves it closed.
                        if (showKeyboard) {
                            UiHelper.showKeyboard(activity, views.etSearch);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds shownFiles from allFiles using category, formatFilter and searchText, then attaches
     * a new adapter. Any category value outside 0 to 6 matches no branch, so nothing is shown.
     */
    public final void applyFilter(boolean showEmptyView) {
        shownFiles = new ArrayList<>();
        for (int i = 0; i < allFiles.size(); i++) {
            FileItem item = allFiles.get(i);
            // With no category, an item is listed only when the search text is non-empty and the
            // lowercased name contains it. An empty search with no category therefore shows no
            // rows, while every category branch below treats an empty search as matching all.
            if (category == 0) {
                //search all files
                if (!FileUtils.isEmpty(searchText) && item.name.toLowerCase(Locale.ROOT).contains(searchText)) {
                    shownFiles.add(item);
                }
            } else if (category == 1) {
                //Photo filter
                String ext = FileUtils.getExtension(item.file);
                // Photo extensions must match exactly, so a name ending in jpeg is not listed here
                // because only jpg is in the set. The format and text checks then narrow the
                // matches further.
                if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp")
                        || ext.equals("heif") || ext.equals("ico") || ext.equals("raw") || ext.equals("tiff")
                        || ext.equals("webp") || ext.equals("xcf")) {
                    //this item is a photo
                    //filter format
                    if (FileUtils.isEmpty(formatFilter) || FileUtils.getExtension(item.file).equals(formatFilter)) {
                        //then filter text
                        if (FileUtils.isEmpty(searchText) || item.name.toLowerCase(Locale.ROOT).contains(searchText)) {
                            //add if matched
                            shownFiles.add(item);
                        }
                    }
                }
            } else if (category == 2) {
                //Video filter
                String ext = FileUtils.getExtension(item.file);
                // The same three checks as for photos, run against the exact video extension set,
                // which has eight entries and matches the eight buttons setCategory fills for this
                // category.
                if (ext.equals("mp4") || ext.equals("mkv") || ext.equals("mov") || ext.equals("avi")
                        || ext.equals("3gp") || ext.equals("flv") || ext.equals("webm") || ext.equals("wmv")) {
                    //this item is a video
                    //filter format
                    if (FileUtils.isEmpty(formatFilter) || FileUtils.getExtension(item.file).equals(formatFilter)) {
                        //then filter text
                        if (FileUtils.isEmpty(searchText) || item.name.toLowerCase(Locale.ROOT).contains(searchText)) {
                            //add if matched
                            shownFiles.add(item);
                        }
                    }
                }
            } else if (category == 3) {
                //Audio filter
                String ext = FileUtils.getExtension(item.file);
                // The same three checks as for photos, run against the exact audio extension set,
                // which matches the ten buttons setCategory fills for this category.
                if (ext.equals("mp3") || ext.equals("flac") || ext.equals("aac") || ext.equals("aiff")
                        || ext.equals("alac") || ext.equals("amr") || ext.equals("ogg") || ext.equals("list")
                        || ext.equals("wax") || ext.equals("wma")) {
                    //this item is audio
                    //filter format
                    if (FileUtils.isEmpty(formatFilter) || FileUtils.getExtension(item.file).equals(formatFilter)) {
                        //then filter text
                        if (FileUtils.isEmpty(searchText) || item.name.toLowerCase(Locale.ROOT).contains(searchText)) {
                            //add if matched
                            shownFiles.add(item);
                        }
                    }
                }
            } else if (category == 4) {
                //APK filter
                String ext = FileUtils.getExtension(item.file);
                // In this category the format row is hidden and setCategory clears formatFilter,
                // so the format check below always passes and only the text search narrows the
                // list.
                if (ext.equals("apk")) {
                    //filter format
                    if (FileUtils.isEmpty(formatFilter) || FileUtils.getExtension(item.file).equals(formatFilter)) {
                        //then filter text
                        if (FileUtils.isEmpty(searchText) || item.name.toLowerCase(Locale.ROOT).contains(searchText)) {
                            //add if matched
                            shownFiles.add(item);
                        }
                    }
                }
            } else if (category == 5) {
                //Document filter
                String ext = FileUtils.getExtension(item.file);
                // Documents use contains rather than equals, so docx and xlsx count as documents.
                // The format check also uses contains, so picking doc shows both doc and docx
                // files.
                if (ext.contains("doc") || ext.contains("pdf") || ext.contains("ppt") || ext.contains("xls")
                        || ext.contains("txt")) {
                    //this item is a document
                    //filter format
                    if (FileUtils.isEmpty(formatFilter) || FileUtils.getExtension(item.file).contains(formatFilter)) {
                        //then filter text
                        if (FileUtils.isEmpty(searchText) || item.name.toLowerCase(Locale.ROOT).contains(searchText)) {
                            //add if matched
                            shownFiles.add(item);
                        }
                    }
                }
            } else if (category == 6) {
                //Compressed file filter
                String ext = FileUtils.getExtension(item.file);
                // Archive extensions must match exactly, so a file ending in tar.gz is listed
                // under gz, because its last extension is what counts.
                if (ext.equals("rar") || ext.equals("tar") || ext.equals("zip") || ext.equals("7z")
                        || ext.equals("gz")) {
                    //this item is an archive
                    //filter format
                    if (FileUtils.isEmpty(formatFilter) || FileUtils.getExtension(item.file).equals(formatFilter)) {
                        //then filter text
                        if (FileUtils.isEmpty(searchText) || item.name.toLowerCase(Locale.ROOT).contains(searchText)) {
                            //add if matched
                            shownFiles.add(item);
                        }
                    }
                }
            }
        }

        // Callers that change the filter pass true, so the empty state appears as soon as the
        // filter matches nothing.
        if (showEmptyView) {
            views.empty.setVisibility(shownFiles.size() == 0 ? View.VISIBLE : View.GONE);
        }

        // A new adapter is built on every call, so its positions always match the new shownFiles.
        // The current search text is passed along with the list.
        adapter = new FileListAdapter(activity, shownFiles, getResources().getDimensionPixelSize(R.dimen.file_icon_size), searchText);
        adapter.listener = this;
        views.rv.setLayoutManager(new LinearLayoutManager(activity));
        views.rv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, final int position) {
        if (selectedFiles.size() == 0) {
            //no items selected then open it
            final FileItem item = shownFiles.get(position);
            UiHelper.openFile(activity, getParentFragmentManager(), item.file);
        } else {
            //select or un select item
            toggleSelection(position);
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        final FileItem item = shownFiles.get(position);
        if (selectedFiles.size() == 0) {
            //no items selected
            ContextMenuDialog menuDialog = new ContextMenuDialog(activity);
            // Style 1 is used for this single-item menu, and the sort and selection menus in
            // onClick use style 4.
            menuDialog.style = 1;
            menuDialog.setTitle(item.name);

            menuDialog.addItem(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.openFile(activity, getParentFragmentManager(), item.file);
                }
            });

            menuDialog.addItem(R.drawable.ic_null, getString(R.string.open_with), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.openWith(activity, item.file);
                }
            });

            menuDialog.addItem(R.drawable.ic_done, getString(R.string.select), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position);
                }
            });

            // A single-item copy puts just this item in transferItems and passes isSingle as true
            // through to the folder picker callback.
            menuDialog.addItem(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferItems = new ArrayList<>();
                    transferItems.add(item);
                    showTransferDialog(FileSearchDialog.this, false, true);
                }
            });

            // The canWrite result is passed as the flag for Move, and Rename and Delete below use
            // the same check. Move also records the row, so onTransferDone can remove it with
            // deleteItem.
            menuDialog.addItem(R.drawable.ic_file_move, getString(R.string.move), item.file.canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    movePosition = position;
                    transferItems = new ArrayList<>();
                    transferItems.add(item);
                    showTransferDialog(FileSearchDialog.this, true, true);
                }
            });

            menuDialog.addItem(R.drawable.ic_edit, getString(R.string.rename), item.file.canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a rename the old path is dropped from MediaStore and the new one
                    // scanned so the index matches the disk. The item is then updated in place,
                    // and only its own row is refreshed, because the list order does not change.
                    UiHelper.showRenameDialog(activity, item.file, new FileCallback() {
                        @Override
                        public void onSelected(File renamedFile) {
                            UiHelper.removeFromMediaStore((Context) activity, item.file);
                            UiHelper.scanFile((Context) activity, renamedFile);
                            item.file = renamedFile;
                            item.name = renamedFile.getName();
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            });

            menuDialog.addItem(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.showFileInfo(activity, item.file);
                }
            });

            // Share gets isFile as its flag, unlike the write-permission check used by Move,
            // Rename and Delete.
            menuDialog.addItem(R.drawable.ic_share, getString(R.string.share), item.file.isFile(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.shareFile(activity, item.file);
                }
            });

            menuDialog.addItem(R.drawable.ic_trash, getString(R.string.delete), item.file.canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion waits for the OK button of the confirm dialog, which is dismissed
                    // before deleteItem runs on the stored position.
                    final MessageDialog dialog = new MessageDialog(activity);
                    dialog.show();
                    dialog.showConfirm(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteItem(position);
                        }
                    });
                }
            });
            menuDialog.show();
        } else {
            //some items selected then select this
            toggleSelection(position);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                UiHelper.animateClick(view);
                // The left icon behaves like Back, so it first clears a selection and closes the
                // dialog only when nothing is selected.
                clearSelectionOrDismiss();
                break;
            case R.id.iv_right:
                UiHelper.animateClick(view);
                if (selectedFiles.size() == 0) {
                    //list empty then sort item
                    int[] imageResId = {
                            R.drawable.ic_clock,
                            R.drawable.ic_sort_bigger,
                            R.drawable.ic_sort_az
                    };
                    int[] textResId = {
                            R.string.date,
                            R.string.size,
                            R.string.name
                    };
                    String[] values = {
                            "date_added DESC",
                            MediaStore.MediaColumns.SIZE + " DESC",
                            "title COLLATE UNICODE"
                    };
                    //open sort dialog
                    ContextMenuDialog menuDialog = new ContextMenuDialog(activity);
                    menuDialog.style = 4;
                    menuDialog.setTitle(getString(R.string.sort));
                    for (int i = 0; i < imageResId.length; i++) {
                        int finalI = i;
                        // The flag is false only for the entry whose clause equals the current
                        // sortOrder. ValueSelectListener receives the chosen clause.
                        menuDialog.addItem(imageResId[finalI], getResources().getString(textResId[finalI]), !sortOrder.equals(values[finalI]), new ValueSelectListener(this, values[finalI]));
                    }
                    menuDialog.show();
                } else {
                    //have items selected then some action
                    boolean allCanMove = true;
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        if (!selectedFiles.get(i).file.canWrite()) {
                            allCanMove = false;
                            break;
                        }
                    }
                    ContextMenuDialog menuDialog = new ContextMenuDialog(activity);
                    menuDialog.style = 4;
                    // The count is passed as an int into the formatted title, the same text
                    // updateSelectionHeader puts in the header.
                    menuDialog.setTitle(String.format(getString(R.string.s_selected), selectedFiles.size()));
                    menuDialog.addItem(R.drawable.ic_copy, getString(R.string.copy), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            transferItems = new ArrayList<>();
                            transferItems.addAll(selectedFiles);
                            showTransferDialog(FileSearchDialog.this, false, false);
                        }
                    });
                    menuDialog.addItem(R.drawable.ic_file_move, getString(R.string.move), allCanMove, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            transferItems = new ArrayList<>();
                            transferItems.addAll(selectedFiles);
                            showTransferDialog(FileSearchDialog.this, true, false);
                        }
                    });
                    menuDialog.addItem(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MessageDialog dialog = new MessageDialog(activity);
                            // The wait dialog cannot be cancelled, and it stays up until the
                            // worker finishes gathering info and dismisses it on the UI thread.
                            dialog.cancelable = false;
                            dialog.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The File list is built from selectedFiles on the worker
                                    // thread, and getFilesInfo also runs there, so the UI thread
                                    // is not blocked while it works.
                                    ArrayList<File> files = new ArrayList<>();
                                    for (int i = 0; i < selectedFiles.size(); i++) {
                                        files.add(selectedFiles.get(i).file);
                                    }
                                    String items = UiHelper.getFilesInfo(files);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            InfoDialog infoDialog = new InfoDialog(activity);
                                            infoDialog.setTitle(getString(R.string.info));
                                            // The message starts with the header's title text,
                                            // which holds the selection count, followed by the
                                            // gathered info.
                                            infoDialog.setMessage(views.tvTitle.getText().toString() + "\n" + items);
                                            infoDialog.textSelectable = true;
                                            infoDialog.create();
                                            infoDialog.show();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    menuDialog.addItem(R.drawable.ic_trash, getString(R.string.delete), allCanMove, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MessageDialog dialog = new MessageDialog(activity);
                            dialog.show();
                            // One selected item picks the singular confirm text and two or more
                            // the plural, and the count is passed as a String into the format.
                            dialog.showConfirm(String.format(getString(selectedFiles.size() > 1 ? R.string.confirm_delete_s_items : R.string.confirm_delete_s_item), (selectedFiles.size() + "")), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    deleteSelected();
                                }
                            });
                        }
                    });
                    menuDialog.show();
                }
                break;
            case R.id.tv_photo:
                setCategory(1);
                break;
            case R.id.tv_video:
                setCategory(2);
                break;
            case R.id.tv_audio:
                setCategory(3);
                break;
            case R.id.tv_APK:
                setCategory(4);
                break;
            case R.id.tv_document:
                setCategory(5);
                break;
            case R.id.tv_compressed:
                setCategory(6);
                break;
            case R.id.tv_file_format_1:
            case R.id.tv_file_format_2:
            case R.id.tv_file_format_3:
            case R.id.tv_file_format_4:
            case R.id.tv_file_format_5:
            case R.id.tv_file_format_6:
            case R.id.tv_file_format_7:
            case R.id.tv_file_format_8:
            case R.id.tv_file_format_9:
            case R.id.tv_file_format_10:
                // Tapping the active format clears the filter and tapping any other replaces it.
                // With png active, tapping png gives an empty filter and tapping jpg gives jpg.
                // Buttons with empty text are hidden by setCategory, so they cannot be tapped.
                TextView tv = (TextView) view;
                formatFilter = tv.getText().toString().equals(formatFilter) ? "" : tv.getText().toString();
                updateFormatButtons();
                applyFilter(true);
                break;
        }
    }

    /**
     * Removes the item at a shownFiles position from the list at once, while the file deletion and
     * the MediaStore removal run on a separate worker thread. The list change does not wait for or
     * check that deletion.
     */
    public final void deleteItem(int position) {
        final FileItem item = shownFiles.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UiHelper.deleteFile(item.file);
                UiHelper.removeFromMediaStore((Context) activity, item.file);
            }
        }).start();

        // Removal is by object, because the item's index in allFiles generally differs from its
        // row in shownFiles.
        shownFiles.remove(item);
        allFiles.remove(item);
        adapter.notifyItemRangeRemoved(position, 1);
        // The empty state appears as soon as the last visible row goes, even if the filter still
        // hides other files.
        if (shownFiles.size() == 0) {
            views.empty.setVisibility(View.VISIBLE);
        }
    }

    public final void deleteSelected() {
        int position = 0;
        // Each pass removes only the first selected item it finds in allFiles (its row too, when
        // the filter shows it), starts its file deletion on a worker thread, then calls
        // deleteSelected again, which rescans from index 0. The break stops this level from going
        // on with indexes that have shifted. The recursion is as deep as the number of selected
        // items, and each level clears selectedFiles and refreshes the header on its way out.
        while (position < allFiles.size()) {
            final FileItem item = allFiles.get(position);
            if (item.selected) {
                // The row is looked up before removal. It is -1 when the current filter hides the
                // item, and then no adapter notification is sent.
                int row = shownFiles.indexOf(item);
                shownFiles.remove(item);
                allFiles.remove(item);
                if (row >= 0) adapter.notifyItemRemoved(row);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UiHelper.deleteFile(item.file);
                        UiHelper.removeFromMediaStore((Context) activity, item.file);
                    }
                }).start();
                deleteSelected();
                break;
            }
            position++;
        }
        // Every selected item, shown or hidden by the filter, was removed above.
        selectedFiles.clear();
        updateSelectionHeader();

        if (shownFiles.size() == 0) {
            views.empty.setVisibility(View.VISIBLE);
        }
    }

    // Copies or moves the first queued item into the chosen destination folder on a worker thread
    public static void startTransfer(FileSearchDialog dialog, boolean isSingle) {
        // Only the first queued item is handed to FileMoveTask here. An empty queue starts nothing.
        if (dialog.transferItems.size() > 0) {
            File source = dialog.transferItems.get(0).file;
            // The target path is derived from the source file and destDir, so destDir has to be
            // set before this runs.
            File target = new File(FileUtils.getTargetPath(source, dialog.destDir));
            new Thread(new FileMoveTask(dialog, source, target, isSingle)).start();
        }
    }

    // Opens the folder picker for the queued items unless it is already showing
    public static void showTransferDialog(FileSearchDialog dialog, boolean isMove, boolean isSingle) {
        // The picker is opened only when UiHelper.canShowDialog allows it for the picker's tag,
        // which covers the case where it is already showing.
        if (UiHelper.canShowDialog(dialog.getParentFragmentManager(), FolderPickerDialog.class.getSimpleName())) {
            // The picker receives plain File objects taken from the queued items, in queue order.
            ArrayList<File> items = new ArrayList<>();
            for (int i = 0; i < dialog.transferItems.size(); i++) {
                items.add(dialog.transferItems.get(i).file);
            }
            // ProgressCallback carries this dialog together with the move and single-item flags,
            // so the later steps know which list update to make.
            new FolderPickerDialog(items, isMove, new ProgressCallback(dialog, isMove, isSingle)).show(dialog.getParentFragmentManager(), FolderPickerDialog.class.getSimpleName());
        }
    }

    /**
     * With nothing selected this closes the dialog. Otherwise it unselects every selected item,
     * refreshing each shown row it changed.
     */
    public final void clearSelectionOrDismiss() {
        if (selectedFiles.size() == 0) {
            dismiss();
        } else {
            //clear selection
            for (int i = 0; i < shownFiles.size(); i++) {
                FileItem item = shownFiles.get(i);
                if (item.selected) {
                    item.selected = false;
                    adapter.notifyItemChanged(i);
                }
            }
            // Items that the filter hides are unselected too.
            for (FileItem item : selectedFiles) item.selected = false;
            selectedFiles.clear();
            updateSelectionHeader();
        }
    }

    @SuppressLint("SetTextI18n")
    public final void setCategory(int cate) {
        // The keyboard is closed so the category and format rows and the list below stay in view
        // after a tap.
        UiHelper.hideKeyboard((Context) activity, views.etSearch);
        category = category == cate ? 0 : cate;
        formatFilter = "";
        // The format row is hidden for no category and for APK, where no format choice exists.
        views.hsvFileFormat.setVisibility(category == 0 || category == 4 ? View.GONE : View.VISIBLE);
        // Each case writes the buttons' labels, and unused slots get empty text. The APK case and
        // category 0 leave the previous labels in place, because the row is hidden for both.
        switch (category) {
            case 1:
                views.tvFileFormat1.setText("jpg");
                views.tvFileFormat2.setText("png");
                views.tvFileFormat3.setText("gif");
                views.tvFileFormat4.setText("bmp");
                views.tvFileFormat5.setText("heif");
                views.tvFileFormat6.setText("ico");
                views.tvFileFormat7.setText("raw");
                views.tvFileFormat8.setText("tiff");
                views.tvFileFormat9.setText("webp");
                views.tvFileFormat10.setText("xcf");
                break;
            case 2:
                views.tvFileFormat1.setText("mp4");
                views.tvFileFormat2.setText("mkv");
                views.tvFileFormat3.setText("mov");
                views.tvFileFormat4.setText("avi");
                views.tvFileFormat5.setText("3gp");
                views.tvFileFormat6.setText("flv");
                views.tvFileFormat7.setText("webm");
                views.tvFileFormat8.setText("wmv");
                views.tvFileFormat9.setText("");
                views.tvFileFormat10.setText("");
                break;
            case 3:
                views.tvFileFormat1.setText("mp3");
                views.tvFileFormat2.setText("flac");
                views.tvFileFormat3.setText("aac");
                views.tvFileFormat4.setText("aiff");
                views.tvFileFormat5.setText("alac");
                views.tvFileFormat6.setText("amr");
                views.tvFileFormat7.setText("ogg");
                views.tvFileFormat8.setText("list");
                views.tvFileFormat9.setText("wax");
                views.tvFileFormat10.setText("wma");
                break;
            case 4:
                break;
            case 5:
                views.tvFileFormat1.setText("doc");
                views.tvFileFormat2.setText("pdf");
                views.tvFileFormat3.setText("ppt");
                views.tvFileFormat4.setText("xls");
                views.tvFileFormat5.setText("txt");
                views.tvFileFormat6.setText("");
                views.tvFileFormat7.setText("");
                views.tvFileFormat8.setText("");
                views.tvFileFormat9.setText("");
                views.tvFileFormat10.setText("");
                break;
            case 6:
                views.tvFileFormat1.setText("rar");
                views.tvFileFormat2.setText("tar");
                views.tvFileFormat3.setText("zip");
                views.tvFileFormat4.setText("7z");
                views.tvFileFormat5.setText("gz");
                views.tvFileFormat6.setText("");
                views.tvFileFormat7.setText("");
                views.tvFileFormat8.setText("");
                views.tvFileFormat9.setText("");
                views.tvFileFormat10.setText("");
                break;
        }
        updateCategoryButtons();
        updateFormatButtons();
        // A button with empty text is hidden, so video shows eight buttons, documents and archives
        // show five, and photos and audio show all ten.
        views.tvFileFormat1.setVisibility(views.tvFileFormat1.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat2.setVisibility(views.tvFileFormat2.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat3.setVisibility(views.tvFileFormat3.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat4.setVisibility(views.tvFileFormat4.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat5.setVisibility(views.tvFileFormat5.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat6.setVisibility(views.tvFileFormat6.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat7.setVisibility(views.tvFileFormat7.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat8.setVisibility(views.tvFileFormat8.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat9.setVisibility(views.tvFileFormat9.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        views.tvFileFormat10.setVisibility(views.tvFileFormat10.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        // True is passed so the empty state reflects the new category at once.
        applyFilter(true);
    }

    public final void refreshActionButtons() {
        // UiHelper restyles the two header icons. Callers use this after changing the icons'
        // enabled state.
        UiHelper.updateButtonState(views.ivLeft);
        UiHelper.updateButtonState(views.ivRight);
    }

    public final void updateCategoryButtons() {
        // Backgrounds and text colours come in light and dark pairs. In a light theme the selected
        // text is white, and in a dark theme it takes the accent colour.
        int bgNormal = UiHelper.isLightTheme(activity) ? R.drawable.bg_search_filter : R.drawable.bg_search_filter_dark;
        int bgSelected = UiHelper.isLightTheme(activity) ? R.drawable.bg_search_filter_selected : R.drawable.bg_search_filter_dark_selected;
        int textNormal = UiHelper.isLightTheme(activity) ? UiHelper.getColor(activity, R.color.text) : Color.WHITE;
        int textSelected = UiHelper.isLightTheme(activity) ? Color.WHITE : UiHelper.getAccentColor((Context) activity);
        // At most one category button matches the current category, and with category 0 all six
        // keep the normal style.
        views.tvPhoto.setBackgroundResource(category == 1 ? bgSelected : bgNormal);
        views.tvVideo.setBackgroundResource(category == 2 ? bgSelected : bgNormal);
        views.tvAudio.setBackgroundResource(category == 3 ? bgSelected : bgNormal);
        views.tvAPK.setBackgroundResource(category == 4 ? bgSelected : bgNormal);
        views.tvDocument.setBackgroundResource(category == 5 ? bgSelected : bgNormal);
        views.tvCompressed.setBackgroundResource(category == 6 ? bgSelected : bgNormal);
        views.tvPhoto.setTextColor(category == 1 ? textSelected : textNormal);
        views.tvVideo.setTextColor(category == 2 ? textSelected : textNormal);
        views.tvAudio.setTextColor(category == 3 ? textSelected : textNormal);
        views.tvAPK.setTextColor(category == 4 ? textSelected : textNormal);
        views.tvDocument.setTextColor(category == 5 ? textSelected : textNormal);
        views.tvCompressed.setTextColor(category == 6 ? textSelected : textNormal);
    }

    public final void updateFormatButtons() {
        int bgNormal = UiHelper.isLightTheme(activity) ? R.drawable.bg_search_filter : R.drawable.bg_search_filter_dark;
        int bgSelected = UiHelper.isLightTheme(activity) ? R.drawable.bg_search_filter_selected : R.drawable.bg_search_filter_dark_selected;
        int textNormal = UiHelper.isLightTheme(activity) ? UiHelper.getColor(activity, R.color.text) : Color.WHITE;
        int textSelected = UiHelper.isLightTheme(activity) ? Color.WHITE : UiHelper.getAccentColor((Context) activity);
        // A format button is styled as selected when its label text equals formatFilter, so the
        // highlight follows the labels setCategory wrote.
        views.tvFileFormat1.setBackgroundResource(views.tvFileFormat1.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat2.setBackgroundResource(views.tvFileFormat2.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat3.setBackgroundResource(views.tvFileFormat3.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat4.setBackgroundResource(views.tvFileFormat4.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat5.setBackgroundResource(views.tvFileFormat5.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat6.setBackgroundResource(views.tvFileFormat6.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat7.setBackgroundResource(views.tvFileFormat7.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat8.setBackgroundResource(views.tvFileFormat8.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat9.setBackgroundResource(views.tvFileFormat9.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat10.setBackgroundResource(views.tvFileFormat10.getText().toString().equals(formatFilter) ? bgSelected : bgNormal);
        views.tvFileFormat1.setTextColor(views.tvFileFormat1.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat2.setTextColor(views.tvFileFormat2.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat3.setTextColor(views.tvFileFormat3.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat4.setTextColor(views.tvFileFormat4.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat5.setTextColor(views.tvFileFormat5.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat6.setTextColor(views.tvFileFormat6.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat7.setTextColor(views.tvFileFormat7.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat8.setTextColor(views.tvFileFormat8.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat9.setTextColor(views.tvFileFormat9.getText().toString().equals(formatFilter) ? textSelected : textNormal);
        views.tvFileFormat10.setTextColor(views.tvFileFormat10.getText().toString().equals(formatFilter) ? textSelected : textNormal);
    }

    public final void toggleSelection(int position) {
        // Flips the selected flag of the row at this position and adds or removes the item from
        // selectedFiles to match, then redraws only that row and the header.
        FileItem item = shownFiles.get(position);
        if (item.selected) {
            selectedFiles.remove(item);
            item.selected = false;
        } else {
            selectedFiles.add(item);
            item.selected = true;
        }
        adapter.notifyItemRangeChanged(position, 1);
        updateSelectionHeader();
    }

    public final void updateSelectionHeader() {
        // An empty selection restores the search field and the sort icon. A non-empty one shows
        // the count and the menu icon that onClick uses for the selection actions.
        if (selectedFiles.size() == 0) {
            views.etSearch.setVisibility(View.VISIBLE);
            views.tvTitle.setVisibility(View.GONE);
            views.ivRight.setImageResource(R.drawable.ic_sort_longer);
        } else {
            views.etSearch.setVisibility(View.GONE);
            views.tvTitle.setVisibility(View.VISIBLE);
            views.tvTitle.setText(String.format(getString(R.string.s_selected), selectedFiles.size()));
            views.ivRight.setImageResource(R.drawable.ic_dots_vertical);
        }
        // The right icon is re-enabled in both modes, because it either opens sorting or opens the
        // selection menu.
        views.ivRight.setEnabled(true);
        refreshActionButtons();
    }

    // Refreshes the progress dialog while a copy or move runs and schedules the next refresh
    public static void updateProgress(FileSearchDialog dialog) {
        // Runs only while isTransferring is set. totalSize and ProgressTracker.bytesCopied must
        // describe the same transfer for the percentage to make sense.
        if (dialog.isTransferring) {
            // The percentage divides the copied bytes by one hundredth of totalSize. For example,
            // 500 bytes copied of 2000 gives 500 / 20 = 25, so the bar is set to 25. If totalSize
            // is 0, the float division yields infinity or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0.
            float per = ProgressTracker.bytesCopied / (dialog.totalSize / 100.0F);
            MessageDialog progressDialog = dialog.progressDialog;
            if (progressDialog != null) {
                // The message shows the copied and total sizes, using the move text while isMoving
                // is set and the copy text otherwise.
                progressDialog.setMessage(String.format(dialog.getString(dialog.isMoving ? R.string.format_moving_SS : R.string.format_copying_SS), UiHelper.formatSize(ProgressTracker.bytesCopied), UiHelper.formatSize(dialog.totalSize)));
                dialog.progressDialog.setProgress((int) per);
                // The Handler is built on the calling thread's Looper, so this must run on a
                // thread that has one. It posts ListRefreshTask after 100 ms.
                new Handler().postDelayed(new ListRefreshTask(dialog), 100L);
            }
        }
    }

    // Removes moved items from the list and shows the completion message with a link to the destination
    public static void onTransferDone(FileSearchDialog dialog, boolean isMove, boolean isSingle, File target) {
        // A copy leaves the list as it is. A single move drops the row stored in movePosition, and
        // a multi-item move goes through deleteSelected, which removes each selected item from the
        // lists and also runs UiHelper.deleteFile and the MediaStore removal on its source path.
        if (isMove) {
            if (isSingle) {
                dialog.deleteItem(dialog.movePosition);
            } else {
                dialog.deleteSelected();
            }
        }

        // The progress dialog is reused for the completion message, so progressDialog must still
        // be set here. The second button gets a DestinationClickListener for the target file.
        dialog.progressDialog.showConfirm(String.format(dialog.getString(isMove ? R.string.move_completed_s : R.string.copy_completed_s), UiHelper.formatSize(dialog.totalSize)), dialog.getString(R.string.close), dialog.getString(R.string.destination_folder), new DestinationClickListener(dialog, target));
    }
}
