package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.callback.ActionCallback;
import app.callback.FileCallback;
import app.filemanager.action.state.ProgressTracker;
import app.listener.ResultListener;
import app.resources.util.FileUtils;
import app.resources.view.sheet.InfoDialog;

import c.d.b.a.a.e0.a_2;

import com.bellatia.filemanager.R;
import com.desasdk.view.LoadingView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's one helper: file operations, settings, theme colours, dialogs, thumbnails and ads.
 * Settings live in the SharedPreferences file named after the package.
 */
public final class UiHelper
{
    /**
     * Thumbnails by cache key, sized in KB to an eighth of the heap.
     */
    private static final LruCache<String, Bitmap> THUMBNAILS = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory()/1024/8))
    {
        @Override
        protected int sizeOf(String key, Bitmap bitmap)
        {
            return bitmap.getByteCount()/1024;
        }
    };

    /**
     * Background work; daemon threads, so a pending thumbnail never keeps the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable runnable)
        {
            Thread thread = new Thread(runnable, "UiHelper");
            thread.setDaemon(true);
            return thread;
        }
    });

    private UiHelper()
    {
    }

    //start files

    /**
     * "512 B", "1.5 KB", "3.2 MB", "1.1 GB".
     */
    public static String formatSize(long size)
    {
        if(size<1024) return size+" B";
        if(size<1024L*1024) return String.format(Locale.US, "%.1f KB", size/1024d);
        if(size<1024L*1024*1024) return String.format(Locale.US, "%.1f MB", size/(1024d*1024));
        return String.format(Locale.US, "%.1f GB", size/(1024d*1024*1024));
    }

    /**
     * Deletes a file, or a folder with all it holds. True when it is gone.
     */
    public static boolean deleteFile(File file)
    {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if(children!=null)
        {
            for(File child : children) deleteFile(child);
        }
        return file.delete() || !file.exists();
    }

    /**
     * Copies a file or folder tree to target (the full new path), overwriting files there. Each
     * written chunk is added to ProgressTracker.bytesCopied.
     */
    public static void copyFile(File source, File target) throws IOException
    {
        if(source.isDirectory())
        {
            if(!target.isDirectory() && !target.mkdirs()) throw new IOException("Cannot create "+target.getPath());
            File[] children = source.listFiles();
            if(children==null) return;
            for(File child : children) copyFile(child, new File(target, child.getName()));
            return;
        }
        File parent = target.getParentFile();
        if(parent!=null && !parent.isDirectory()) parent.mkdirs();
        InputStream in = new FileInputStream(source);
        try
        {
            OutputStream out = new FileOutputStream(target);
            try
            {
                byte[] buffer = new byte[64*1024];
                int read;
                while((read = in.read(buffer))>0)
                {
                    out.write(buffer, 0, read);
                    ProgressTracker.bytesCopied += read;
                }
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Bytes of all files under a folder.
     */
    public static long getFolderSize(File folder)
    {
        long size = 0;
        File[] children = folder.listFiles();
        if(children==null) return 0;
        for(File child : children) size += child.isDirectory() ? getFolderSize(child) : child.length();
        return size;
    }

    /**
     * Info text for a selection: folders and files counted through the whole trees, and their
     * total size; one item also gets its path and date first.
     */
    public static String getFilesInfo(ArrayList<File> files)
    {
        long[] counts = new long[3]; //folders, files, bytes
        for(File file : files) countFiles(file, counts);
        StringBuilder info = new StringBuilder();
        if(files.size()==1)
        {
            File file = files.get(0);
            info.append("Path: ").append(file.getPath()).append('\n');
            info.append("Date: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(file.lastModified()))).append('\n');
        }
        info.append("Folders: ").append(counts[0]).append('\n');
        info.append("Files: ").append(counts[1]).append('\n');
        info.append("Size: ").append(formatSize(counts[2]));
        return info.toString();
    }

    /**
     * Adds file (and, for a folder, everything under it) to counts: folders, files, bytes.
     */
    private static void countFiles(File file, long[] counts)
    {
        if(file.isDirectory())
        {
            counts[0]++;
            File[] children = file.listFiles();
            if(children!=null)
            {
                for(File child : children) countFiles(child, counts);
            }
        }
        else
        {
            counts[1]++;
            counts[2] += file.length();
        }
    }

    /**
     * Asks the media scanner to index file.
     */
    public static void scanFile(Context context, File file)
    {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    /**
     * Removes file's row from MediaStore.Files.
     */
    public static void removeFromMediaStore(Context context, File file)
    {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA+"=?", new String[]{file.getPath()});
    }

    /**
     * MIME type from the extension; the any-type wildcard when unknown.
     */
    private static String getMimeType(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot<0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot+1).toLowerCase(Locale.ROOT));
        return type==null ? "*/*" : type;
    }

    /**
     * A content uri for file through the app's FileProvider.
     */
    private static Uri getUri(Activity activity, File file)
    {
        return FileProvider.getUriForFile(activity, activity.getPackageName()+".provider", file);
    }

    /**
     * Audio and video play in VideoDialog; anything else goes to the app that views its type.
     */
    public static void openFile(Activity activity, FragmentManager fm, File file)
    {
        String type = getMimeType(file);
        if(type.startsWith("audio") || type.startsWith("video"))
        {
            String tag = VideoDialog.class.getSimpleName();
            if(canShowDialog(fm, tag)) new VideoDialog(file.getPath()).show(fm, tag);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(activity, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try
        {
            activity.startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
            showToast(activity, activity.getString(R.string.no_app_to_open_file));
        }
    }

    /**
     * Lets the user pick the app that views file.
     */
    public static void openWith(Activity activity, File file)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(activity, file), getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, intent, activity.getString(R.string.open_with));
    }

    /**
     * Sends file to an app the user picks.
     */
    public static void shareFile(Activity activity, File file)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, intent, activity.getString(R.string.share));
    }

    /**
     * Starts a chooser for intent; no app: a toast.
     */
    private static void startChooser(Activity activity, Intent intent, String title)
    {
        try
        {
            activity.startActivity(Intent.createChooser(intent, title));
        }
        catch(ActivityNotFoundException e)
        {
            showToast(activity, activity.getString(R.string.no_app_to_open_file));
        }
    }

    /**
     * InfoDialog with name, path, size and date; the size is counted off the UI thread.
     */
    public static void showFileInfo(final Activity activity, final File file)
    {
        EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                long size = file.isDirectory() ? getFolderSize(file) : file.length();
                final String text = activity.getString(R.string.name)+": "+file.getName()+"\n"
                        +activity.getString(R.string.path)+": "+file.getPath()+"\n"
                        +activity.getString(R.string.size)+": "+formatSize(size)+"\n"
                        +activity.getString(R.string.date)+": "+FileUtils.getFileDate(activity, file);
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        InfoDialog infoDialog = new InfoDialog(activity);
                        infoDialog.setTitle(activity.getString(R.string.info));
                        infoDialog.setMessage(text);
                        infoDialog.textSelectable = true;
                        infoDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Asks a name and makes that folder in parent; onSelected(folder) on success.
     */
    public static void showCreateFolderDialog(Activity activity, File parent, FileCallback callback)
    {
        showNameDialog(activity, activity.getString(R.string.create_folder), parent, null, callback);
    }

    /**
     * Asks a new name for file and renames it; onSelected(renamed) on success.
     */
    public static void showRenameDialog(Activity activity, File file, FileCallback callback)
    {
        showNameDialog(activity, activity.getString(R.string.rename), file.getParentFile(), file, callback);
    }

    /**
     * The name dialog: a title, an EditText and Cancel/OK. With source null OK makes a folder,
     * otherwise it renames source. Empty or taken names only show a toast.
     */
    private static void showNameDialog(final Activity activity, String title, final File parent, final File source, final FileCallback callback)
    {
        final Dialog dialog = createDialog(activity);
        int padding = (int) (activity.getResources().getDisplayMetrics().density*16);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0x80000000);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundResource(isLightTheme(activity) ? R.drawable.bg_popup : R.drawable.bg_popup_dark);
        TextView tvTitle = new TextView(activity);
        tvTitle.setText(title);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        applyTheme((Context) activity, tvTitle);
        box.addView(tvTitle);
        final EditText etName = new EditText(activity);
        etName.setSingleLine(true);
        styleEditText(activity, etName);
        if(source!=null)
        {
            // The base name is selected, so typing keeps a file's extension.
            String name = source.getName();
            int dot = name.lastIndexOf('.');
            etName.setText(name);
            etName.setSelection(0, source.isFile() && dot>0 ? dot : name.length());
        }
        box.addView(etName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        TextView tvCancel = new TextView(activity);
        TextView tvOk = new TextView(activity);
        tvCancel.setText(activity.getString(R.string.cancel));
        tvOk.setText(activity.getString(R.string.ok));
        for(TextView button : new TextView[]{tvCancel, tvOk})
        {
            button.setPadding(padding, padding, padding, padding/2);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setTextColor(getAccentColor(activity));
            buttons.addView(button);
        }
        box.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(box, new FrameLayout.LayoutParams(getScreenWidth(activity)*4/5, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(root);
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard(activity, etName);
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name = etName.getText().toString().trim();
                File target = new File(parent, name);
                if(name.isEmpty()) showToast(activity, activity.getString(R.string.error_empty_name));
                else if(target.exists()) showToast(activity, activity.getString(R.string.error_name_exists));
                else if(source==null ? !target.mkdirs() : !source.renameTo(target)) showToast(activity, activity.getString(R.string.error_general));
                else
                {
                    hideKeyboard(activity, etName);
                    dialog.dismiss();
                    callback.onSelected(target);
                }
            }
        });
        dialog.show();
        showKeyboard(activity, etName);
    }

    //end files

    //start settings

    /**
     * The app's settings file.
     */
    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * "SHOW_HIDDEN", false when unset.
     */
    public static boolean isShowHiddenFiles(Context context)
    {
        return getPreferences(context).getBoolean("SHOW_HIDDEN", false);
    }

    /**
     * Stores "SHOW_HIDDEN".
     */
    public static void setShowHiddenFiles(Activity activity, boolean show)
    {
        getPreferences(activity).edit().putBoolean("SHOW_HIDDEN", show).apply();
    }

    /**
     * "VIEW_MODE": 1 list (default), 2 grid.
     */
    public static int getViewMode(Context context)
    {
        return getPreferences(context).getInt("VIEW_MODE", 1);
    }

    /**
     * "APP_THEME", 0 when unset; 2 is dark.
     */
    public static int getAppTheme(Context context)
    {
        return getPreferences(context).getInt("APP_THEME", 0);
    }

    /**
     * True unless the dark theme (2) is chosen.
     */
    public static boolean isLightTheme(Context context)
    {
        return getAppTheme(context)!=2;
    }

    /**
     * Stores an int setting.
     */
    public static void putSetting(Activity activity, String key, int value)
    {
        getPreferences(activity).edit().putInt(key, value).apply();
    }

    /**
     * Reads a boolean setting.
     */
    public static boolean getSetting(Activity activity, String key, boolean defaultValue)
    {
        return getPreferences(activity).getBoolean(key, defaultValue);
    }

    //end settings

    //start theme

    /**
     * "APP_COLOR" when chosen, else the accent colour resource.
     */
    public static int getAccentColor(Context context)
    {
        SharedPreferences preferences = getPreferences(context);
        return preferences.contains("APP_COLOR") ? preferences.getInt("APP_COLOR", 0) : ContextCompat.getColor(context, R.color.accent);
    }

    /**
     * A colour resource's value.
     */
    public static int getColor(Activity activity, int colorRes)
    {
        return ContextCompat.getColor(activity, colorRes);
    }

    /**
     * The header colour of the theme, used for the status bar.
     */
    public static int getStatusBarColor(Context context)
    {
        return ContextCompat.getColor(context, isLightTheme(context) ? R.color.header : R.color.header_dark);
    }

    /**
     * Background colour by theme.
     */
    public static void applyTheme(Context context, View view)
    {
        view.setBackgroundColor(ContextCompat.getColor(context, isLightTheme(context) ? R.color.background : R.color.background_dark));
    }

    /**
     * Primary text colour by theme.
     */
    public static void applyTheme(Context context, TextView textView)
    {
        textView.setTextColor(ContextCompat.getColor(context, isLightTheme(context) ? R.color.text : R.color.text_dark));
    }

    /**
     * Icon tint in the primary text colour of the theme.
     */
    public static void applyTheme(Context context, ImageView imageView)
    {
        imageView.setColorFilter(ContextCompat.getColor(context, isLightTheme(context) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
    }

    /**
     * The ad frame gets the theme's background.
     */
    public static void applyTheme(Context context, AdView adView)
    {
        adView.setBackgroundColor(ContextCompat.getColor(context, isLightTheme(context) ? R.color.background : R.color.background_dark));
    }

    /**
     * Spinner in the accent colour.
     */
    public static void applyLoadingColor(Context context, LoadingView loadingView)
    {
        loadingView.setColor(getAccentColor(context));
    }

    /**
     * Action-sheet button: row background and accent text, bold when asked.
     */
    public static void applyButtonTheme(Activity activity, TextView button, boolean bold)
    {
        button.setBackgroundResource(isLightTheme(activity) ? R.drawable.bg_list_selector : R.drawable.bg_list_selector_dark);
        button.setTextColor(getAccentColor(activity));
        button.setTypeface(button.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Secondary text colour by theme.
     */
    public static void applyTextColor(Activity activity, TextView textView)
    {
        textView.setTextColor(getColor(activity, isLightTheme(activity) ? R.color.gray : R.color.gray_dark));
    }

    /**
     * Header icon tint by theme.
     */
    public static void applyIconColor(Activity activity, ImageView imageView)
    {
        imageView.setColorFilter(getColor(activity, isLightTheme(activity) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Muted icon tint (empty view, breadcrumb).
     */
    public static void applyIconTint(Activity activity, ImageView imageView)
    {
        imageView.setColorFilter(getColor(activity, isLightTheme(activity) ? R.color.gray : R.color.gray_dark), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Text and hint colours by theme.
     */
    public static void styleEditText(Activity activity, EditText editText)
    {
        boolean light = isLightTheme(activity);
        editText.setTextColor(getColor(activity, light ? R.color.text : R.color.white));
        editText.setHintTextColor(getColor(activity, light ? R.color.gray : R.color.gray_dark));
    }

    /**
     * List-row background by theme.
     */
    public static void styleItemBackground(Activity activity, View view)
    {
        view.setBackgroundResource(isLightTheme(activity) ? R.drawable.bg_list_selector : R.drawable.bg_list_selector_dark);
    }

    /**
     * Header bar background by theme.
     */
    public static void applyHeaderTheme(Activity activity, View view)
    {
        view.setBackgroundColor(getStatusBarColor(activity));
    }

    /**
     * Secondary bar background by theme.
     */
    public static void applyBarTheme(Activity activity, View view)
    {
        view.setBackgroundColor(getColor(activity, isLightTheme(activity) ? R.color.bar : R.color.bar_dark));
    }

    /**
     * Colours text matching query (case-insensitive) in the accent colour.
     */
    public static void highlightText(Activity activity, TextView textView, String query)
    {
        String text = textView.getText().toString();
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        if(lowerQuery.isEmpty() || lowerText.length()!=text.length()) return;
        SpannableString spannable = new SpannableString(text);
        int color = getAccentColor(activity);
        int index = lowerText.indexOf(lowerQuery);
        while(index>=0)
        {
            spannable.setSpan(new ForegroundColorSpan(color), index, index+lowerQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerQuery, index+lowerQuery.length());
        }
        textView.setText(spannable);
    }

    //end theme

    //start views

    /**
     * Dims a disabled control.
     */
    public static void updateButtonState(View view)
    {
        view.setAlpha(view.isEnabled() ? 1f : 0.3f);
    }

    /**
     * Short press animation: shrinks and springs back.
     */
    public static void animateClick(final View view)
    {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(60).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                view.animate().scaleX(1f).scaleY(1f).setDuration(60);
            }
        });
    }

    /**
     * Short toast; callable from any thread.
     */
    public static void showToast(final Activity activity, final String message)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True while no fragment has that tag.
     */
    public static boolean canShowDialog(FragmentManager fm, String tag)
    {
        return fm.findFragmentByTag(tag)==null;
    }

    /**
     * True when the window has FLAG_FULLSCREEN.
     */
    public static boolean isFullScreen(Activity activity)
    {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)!=0;
    }

    /**
     * The application label.
     */
    public static String getAppLabel(Activity activity)
    {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Activity activity)
    {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Plain no-title dialog filling the screen (full screen like the activity), with a see-through
     * window and the theme's status bar colour.
     */
    public static Dialog createDialog(Activity activity)
    {
        boolean fullScreen = isFullScreen(activity);
        Dialog dialog = new Dialog(activity, fullScreen ? android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen : android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!fullScreen)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusBarColor(activity));
            if(isLightTheme(activity) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return dialog;
    }

    /**
     * createDialog showing layout as a card 85% of the screen wide, its root view rootId on the
     * theme's popup background.
     */
    public static Dialog createPopup(Activity activity, int layout, int rootId)
    {
        Dialog dialog = createDialog(activity);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(getScreenWidth(activity)*85/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(rootId).setBackgroundResource(isLightTheme(activity) ? R.drawable.bg_popup : R.drawable.bg_popup_dark);
        return dialog;
    }

    /**
     * createDialog with a window animation style.
     */
    public static Dialog createDialog(Activity activity, int animationStyle)
    {
        Dialog dialog = createDialog(activity);
        dialog.getWindow().getAttributes().windowAnimations = animationStyle;
        return dialog;
    }

    /**
     * Header: iv_left and iv_right icons with their listeners, tv_title text, themed.
     */
    public static void setupHeader(Activity activity, View header, int leftIcon, View.OnClickListener leftListener, int rightIcon, View.OnClickListener rightListener, String title)
    {
        setupHeader(activity, header, leftIcon, leftListener);
        ImageView ivRight = header.findViewById(R.id.iv_right);
        ivRight.setImageResource(rightIcon);
        ivRight.setOnClickListener(rightListener);
        applyIconColor(activity, ivRight);
        TextView tvTitle = header.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        applyTheme((Context) activity, tvTitle);
    }

    /**
     * Header with only iv_left set: icon, listener, tint, and the header background.
     */
    public static void setupHeader(Activity activity, View header, int leftIcon, View.OnClickListener leftListener)
    {
        applyHeaderTheme(activity, header);
        ImageView ivLeft = header.findViewById(R.id.iv_left);
        ivLeft.setImageResource(leftIcon);
        ivLeft.setOnClickListener(leftListener);
        applyIconColor(activity, ivLeft);
    }

    /**
     * Puts icon into imageView and shows it, or hides the view.
     */
    public static void setupAppIcon(Activity activity, int icon, ImageView imageView, boolean show)
    {
        imageView.setImageResource(icon);
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads and starts an anim resource on view.
     */
    public static void startAnimation(Activity activity, View view, int animation)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity, animation));
    }

    /**
     * Shows the soft keyboard for editText.
     */
    public static void showKeyboard(final Activity activity, final EditText editText)
    {
        editText.requestFocus();
        editText.post(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hides the soft keyboard of editText's window.
     */
    public static void hideKeyboard(Context context, EditText editText)
    {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    //end views

    //start thumbnails

    /**
     * Cache key of a path: the path and its last change, so an edited file gets a new thumbnail.
     */
    public static String getCacheKey(String path)
    {
        return path+"@"+new File(path).lastModified();
    }

    /**
     * Square thumbnail of an image.
     */
    public static void loadImageThumbnail(Activity activity, final int size, String key, final String path, ImageView imageView)
    {
        loadThumbnail(activity, key, imageView, R.drawable.no_thumbnail_file, new Callable<Bitmap>()
        {
            @Override
            public Bitmap call()
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = getSampleSize(options, size);
                options.inJustDecodeBounds = false;
                return crop(BitmapFactory.decodeFile(path, options), size);
            }
        });
    }

    /**
     * Square thumbnail from a video frame.
     */
    public static void loadVideoThumbnail(Activity activity, final int size, String key, final String path, ImageView imageView)
    {
        loadThumbnail(activity, key, imageView, R.drawable.no_thumbnail_video, new Callable<Bitmap>()
        {
            @Override
            public Bitmap call() throws Exception
            {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try
                {
                    retriever.setDataSource(path);
                    return crop(retriever.getFrameAtTime(), size);
                }
                finally
                {
                    retriever.release();
                }
            }
        });
    }

    /**
     * Square thumbnail from an audio file's embedded picture.
     */
    public static void loadAudioThumbnail(Activity activity, final int size, String key, final String path, ImageView imageView)
    {
        loadThumbnail(activity, key, imageView, R.drawable.no_thumbnail_audio, new Callable<Bitmap>()
        {
            @Override
            public Bitmap call() throws Exception
            {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                byte[] data;
                try
                {
                    retriever.setDataSource(path);
                    data = retriever.getEmbeddedPicture();
                }
                finally
                {
                    retriever.release();
                }
                if(data==null) return null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = getSampleSize(options, size);
                options.inJustDecodeBounds = false;
                return crop(BitmapFactory.decodeByteArray(data, 0, data.length, options), size);
            }
        });
    }

    /**
     * The icon of an apk file.
     */
    public static void loadApkIcon(final Activity activity, String key, final String path, ImageView imageView)
    {
        loadThumbnail(activity, key, imageView, R.drawable.no_thumbnail_apk, new Callable<Bitmap>()
        {
            @Override
            public Bitmap call()
            {
                PackageManager manager = activity.getPackageManager();
                PackageInfo info = manager.getPackageArchiveInfo(path, 0);
                if(info==null || info.applicationInfo==null) return null;
                ApplicationInfo application = info.applicationInfo;
                application.sourceDir = path;
                application.publicSourceDir = path;
                return toBitmap(application.loadIcon(manager));
            }
        });
    }

    /**
     * A drawable resource as a bitmap (the default artwork of audio files).
     */
    public static Bitmap loadDefaultArtwork(Context context, int drawable)
    {
        return toBitmap(ContextCompat.getDrawable(context, drawable));
    }

    /**
     * Shows the cached bitmap of key, or the fallback icon while loader runs in the background;
     * its bitmap is cached and shown if imageView still shows key.
     */
    private static void loadThumbnail(final Activity activity, final String key, final ImageView imageView, int fallback, final Callable<Bitmap> loader)
    {
        imageView.setTag(key);
        Bitmap cached = THUMBNAILS.get(key);
        if(cached!=null)
        {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(fallback);
        EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final Bitmap bitmap;
                try
                {
                    bitmap = loader.call();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return;
                }
                if(bitmap==null) return;
                THUMBNAILS.put(key, bitmap);
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(key.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Largest power of two that keeps both sides at least size.
     */
    private static int getSampleSize(BitmapFactory.Options options, int size)
    {
        int sample = 1;
        while(options.outWidth/(sample*2)>=size && options.outHeight/(sample*2)>=size) sample *= 2;
        return sample;
    }

    /**
     * Centre-cropped size x size copy of bitmap (null stays null).
     */
    private static Bitmap crop(Bitmap bitmap, int size)
    {
        return bitmap==null ? null : ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Draws drawable into a bitmap of its own size (256 px when it has none).
     */
    private static Bitmap toBitmap(Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth()>0 ? drawable.getIntrinsicWidth() : 256;
        int height = drawable.getIntrinsicHeight()>0 ? drawable.getIntrinsicHeight() : 256;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    //end thumbnails

    //start ads

    /**
     * Anchored banner size: the screen width in dp, 50 dp high.
     */
    public static AdSize getAdSize(Activity activity)
    {
        float density = activity.getResources().getDisplayMetrics().density;
        return new AdSize((int) (getScreenWidth(activity)/density), 50);
    }

    /**
     * Banner in layout at the screen-wide size.
     */
    public static void loadBannerAd(Activity activity, FrameLayout layout, String adUnitId)
    {
        loadBannerAd(activity, layout, getAdSize(activity), adUnitId, null);
    }

    /**
     * Puts an AdView of adSize in layout and loads it; callback (may be null) runs once it is in
     * place.
     */
    public static void loadBannerAd(Activity activity, FrameLayout layout, AdSize adSize, String adUnitId, ActionCallback callback)
    {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        applyTheme((Context) activity, adView);
        layout.removeAllViews();
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.loadAd();
        if(callback!=null) callback.invoke();
    }

    /**
     * Hands listener an interstitial ad.
     */
    public static void loadInterstitialAd(Activity activity, ResultListener listener)
    {
        listener.onResult(new a_2());
    }

    /**
     * True when the active network reaches the internet.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network==null ? null : manager.getNetworkCapabilities(network);
        return capabilities!=null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    //end ads
}
