/*
 * Reaches the activity through an ActivityHolder and finds the first list entry whose path matches
 * the file. That entry is bolded, redrawn and jumped to without animation; if none matches,
 * nothing happens.
 */
package app.filemanager.action;

import java.io.File;

import app.callback.ActionCallback;

public class ScrollToFileByOwner implements ActionCallback {
	public final File file;
	public final ActivityHolder owner;
	public ScrollToFileByOwner(ActivityHolder owner, File file) {
		this.owner = owner;
		this.file = file;
	}
	@Override
	public void invoke() {
		for (int i=0; i<owner.activity.items.size(); i++) {
			if (owner.activity.items.get(i).file.getPath().equals(file.getPath())) {
				owner.activity.items.get(i).bold = true;
				owner.activity.adapter.notifyItemChanged(i);
				owner.activity.ui.rv.getLayoutManager().scrollToPosition(i);
				break;
			}
		}
	}
	
}
