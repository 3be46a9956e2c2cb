package com.bellatia.filemanager;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.resources.model.file.FileItem;
import stubs.media.MediaStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the start and the tests: storage content, the MediaStore stand-in,
 * all-files access, launching MainActivity and waiting for its worker threads; and the tests'
 * shared helpers for the main looper, dialogs and lists.
 */
public final class Host
{
    /** Copies folder (if given) into external storage, registers the MediaStore stand-in and grants access. */
    public static File prepare(File folder) throws IOException
    {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        if(folder!=null) copy(folder, root);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir("external");
        setAllFilesAccess(true);
        return root;
    }

    /** Grants or revokes all-files access (the app op behind Environment.isExternalStorageManager). */
    public static void setAllFilesAccess(boolean granted)
    {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setPackagesForUid(context.getApplicationInfo().uid, context.getPackageName());
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.getApplicationInfo().uid, context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Launches MainActivity and lets its first folder load. */
    public static MainActivity launch()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(activity);
        return activity;
    }

    /** Runs the main looper until the loading view is gone and no posted task is due (5 s at most). */
    public static void idle(MainActivity activity)
    {
        long end = System.currentTimeMillis()+5000;
        do
        {
            shadowOf(Looper.getMainLooper()).idle();
            if(activity.ui.loading.getVisibility()!=View.VISIBLE) break;
            try { Thread.sleep(20); } catch(InterruptedException e) { return; }
        }
        while(System.currentTimeMillis()<end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's tasks that are due. */
    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds; fails after 5 s. */
    public static void until(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis()+5000;
        while(!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis()<end);
            try { Thread.sleep(20); } catch(InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
    }

    /** Clicks the view that handles taps on the text in the latest dialog, idling before and after. */
    public static void click(String text)
    {
        idle();
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while(!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The TextView showing text, or with text null the first EditText, under view. */
    public static View find(View view, String text)
    {
        if(text==null ? view instanceof EditText : view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if(view instanceof ViewGroup)
        {
            for(int i=0; i<((ViewGroup) view).getChildCount(); i++)
            {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if(found!=null) return found;
            }
        }
        return null;
    }

    /** The row at position once rv is laid out at 1080x1920, or null. */
    public static View row(RecyclerView rv, int position)
    {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder==null ? null : holder.itemView;
    }

    /** The names of the items, in order. */
    public static List<String> names(List<FileItem> items)
    {
        List<String> names = new ArrayList<>();
        for(FileItem item : items) names.add(item.name);
        return names;
    }

    private static void copy(File from, File to) throws IOException
    {
        for(File f : from.listFiles())
        {
            File target = new File(to, f.getName());
            if(f.isDirectory())
            {
                target.mkdirs();
                copy(f, target);
            }
            else Files.copy(f.toPath(), target.toPath());
            target.setLastModified(f.lastModified());
        }
    }
}
