/*
 * Wraps a call to FileSearchDialog.updateProgress for the owner dialog as a Runnable.
 */
package app.search;

public class ListRefreshTask implements Runnable {

    public final FileSearchDialog owner;

    public ListRefreshTask(FileSearchDialog owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        FileSearchDialog.updateProgress(owner);
    }

}
