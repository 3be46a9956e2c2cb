/*
 * On click, closes the progress dialog and the search dialog. It then asks the host to navigate to
 * the transfer destination directory, passing the target file.
 */
package app.search;

import android.view.View;

import java.io.File;

public class DestinationClickListener implements View.OnClickListener {

    public final File target;
    public final FileSearchDialog owner;

    public DestinationClickListener(FileSearchDialog owner, File target) {

        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View view) {

        owner.progressDialog.dismiss();
        owner.dismiss();

        owner.host.navigateTo(owner.destDir, target);

    }

}
