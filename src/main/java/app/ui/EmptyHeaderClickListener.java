/*
 * Header click listener for the all-files-access dialog; its clicks do nothing.
 */
package app.ui;

import android.view.View;

public class EmptyHeaderClickListener implements View.OnClickListener {

    public EmptyHeaderClickListener(AllFilesAccessDialog allFilesAccessDialog) {
    }

    @Override
    public void onClick(View view) {}
}
