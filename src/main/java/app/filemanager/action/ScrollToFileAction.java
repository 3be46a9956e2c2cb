package app.filemanager.action;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ActionCallback;

import com.bellatia.filemanager.MainActivity;

import java.io.File;

/**
 * Finds the first item whose path string equals file's path, scrolls to it and marks it bold.
 * Paths are compared as plain strings.
 */
public class ScrollToFileAction implements ActionCallback {
	public final MainActivity activity;
	public final File file;
	public final boolean smoothScroll;
	public ScrollToFileAction(MainActivity activity, File file, boolean smoothScroll) {
		this.activity = activity;
		this.file = file;
		this.smoothScroll = smoothScroll;
	}
	@Override
	public void invoke() {
		for (int i=0; i<activity.items.size(); i++) {
			if (activity.items.get(i).file.getPath().equals(file.getPath())) {
				if (smoothScroll) {
					RecyclerView recyclerView = activity.ui.recyclerView;
					if (!recyclerView.z) {
						RecyclerView.LayoutManager layout = recyclerView.mLayout;
						// Without a layout manager the smooth scroll is only logged, but the item
						// below is still marked bold.
						if (layout == null) {
							Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
						} else {
							layout.smoothScrollToPosition(recyclerView, recyclerView.mState, i);
						}
					}
					
				} else {
					activity.ui.recyclerView.getLayoutManager().h(i);
				}
				activity.items.get(i).bold = true;
				activity.adapter.a(i);
				// Only the first matching item is handled.
				break;
			}
		}
	}
	
}
