/*
 * Checks the first screen: MainActivity lists the storage root's three entries as b.txt, Music,
 * Pictures, each row showing its name and info. The file shows its size, and each folder shows how
 * many items it holds.
 */
package com.bellatia.filemanager;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void rootFolderListsItsEntriesWithNameAndInfo() throws Exception
    {
        File root = Host.prepare(null);
        new File(root, "Music").mkdirs();
        new File(root, "Pictures/a").mkdirs();
        Files.write(new File(root, "b.txt").toPath(), new byte[512]);
        MainActivity activity = Host.launch();
        RecyclerView rv = activity.ui.rv;
        // Measuring and laying out at 1080×1920 binds view holders for all three rows, so
        // findViewHolderForAdapterPosition returns them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Music is empty, hence "0 item"; Pictures holds the folder a, hence "1 item".
        String[][] rows = {{"b.txt", "512 B"}, {"Music", "0 item"}, {"Pictures", "1 item"}};
        for(int i=0; i<rows.length; i++)
        {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_file_info)).getText().toString());
        }
    }
}
