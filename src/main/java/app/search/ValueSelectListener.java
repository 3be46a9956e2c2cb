/*
 * On click, stores its fixed value as the owner dialog's sort order, then reloads the files by
 * calling loadFiles with false.
 */
package app.search;

import android.view.View;

public class ValueSelectListener implements View.OnClickListener {

    public final String value;
    public final FileSearchDialog owner;

    public ValueSelectListener(final FileSearchDialog owner, final String value) {

        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View view) {

        owner.sortOrder = value;
        owner.loadFiles(false);
    }

}
