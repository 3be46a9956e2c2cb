package com.bellatia.filemanager;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubs.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the start and the tests: storage content, the MediaStore stand-in,
 * all-files access, launching MainActivity and waiting for its worker threads.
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
        }
    }
}
