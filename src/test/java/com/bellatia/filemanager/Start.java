package com.bellatia.filemanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.resources.model.file.FileItem;

/**
 * The start (not a test: surefire runs it only when named): mvn test -Dtest=Start -Dstorage=PATH
 * copies PATH into the external storage, launches MainActivity, prints the rows of the first
 * folder and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        String storage = System.getProperty("storage");
        Host.prepare(storage!=null && !storage.isEmpty() ? new File(storage) : null);
        MainActivity activity = Host.launch();
        for(FileItem item : activity.items) System.out.println(item.name+"  |  "+item.info);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try(FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
