/*
 * Finishes a folder load on the UI thread once DirectoryLoader has filled activity.items: it shows
 * or hides the empty view, re-enables the toolbar that openDirectory disabled, stops the loading
 * view and binds a new FileListAdapter over the loaded list. It then records the folder in
 * history, keeping at most ten distinct non-root paths with the oldest dropped first, and restores
 * any saved scroll row. Only after that does it call the optional callback, so a callback sees the
 * finished list and can override that scroll.
 */
package com.bellatia.filemanager;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.filemanager.action.adapter.FileListAdapter;
import app.ui.UiHelper;

public class DirectoryLoadedTask implements Runnable
{
    public final DirectoryLoader loader;

    public DirectoryLoadedTask(DirectoryLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        loader.activity.ui.empty.setVisibility(loader.activity.items.size()==0 ? View.VISIBLE : View.GONE);
        loader.activity.ui.ivMenu.setEnabled(true);
        loader.activity.ui.ivBack.setEnabled(!loader.activity.currentDir.getPath().equals(loader.activity.rootPath)); //enable if not on root directory
        loader.activity.ui.ivNext.setEnabled(loader.activity.backStack.size()>0); //enable if there is a last folder
        loader.activity.ui.ivAdd.setEnabled(loader.activity.currentDir.canWrite());
        loader.activity.ui.ivSearch.setEnabled(true);
        loader.activity.ui.ivMore.setEnabled(true);
        loader.activity.ui.ivSort.setEnabled(true);
        loader.activity.ui.ivHome.setEnabled(!loader.activity.currentDir.getPath().equals(loader.activity.rootPath)); //enable if not on root directory
        loader.activity.applyButtonStyles();
        loader.activity.ui.loading.setVisibility(View.GONE);
        loader.activity.loadingView.stop();

        //set items list
        loader.activity.hideSelectionBar(); //finish select operation
        // Passing true makes each breadcrumb segment clickable, replacing the plain ones
        // openDirectory drew while the folder was loading.
        loader.activity.updateBreadcrumbs(true); //update directories for selectable breadcrumb
        int padding = loader.activity.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        // The last size argument is two thirds of the normal padding, cast down to an int: 24 px
        // gives 16, and 20 px gives 13.
        loader.activity.adapter = new FileListAdapter(loader.activity.activity, loader.activity.items, loader.activity.getResources().getDimensionPixelSize(R.dimen.file_icon_size), padding, (int) (padding*2f/3f));
        loader.activity.adapter.listener = loader.activity;
        // A stored view mode of 1 gives a single-column list; any other value gives a three-column
        // grid.
        if(UiHelper.getViewMode(loader.activity.activity)==1) loader.activity.ui.rv.setLayoutManager(new LinearLayoutManager(loader.activity.activity));
        else loader.activity.ui.rv.setLayoutManager(new GridLayoutManager(loader.activity.activity, 3));
        loader.activity.ui.rv.setAdapter(loader.activity.adapter);

        //save opened directory in history
        if(!loader.activity.history.contains(loader.dir.getPath()) && !loader.dir.getPath().equals(loader.activity.rootPath)) loader.activity.history.add(loader.dir.getPath());

        //remove oldest directory
        if(loader.activity.history.size()>10) loader.activity.history.remove(0);

        //scroll to its previous position
        if(loader.activity.scrollPositions.containsKey(loader.dir.getPath()))
        {
            // The saved value is the first visible row that openItem stored just before leaving
            // this folder.
            int scroll = loader.activity.scrollPositions.get(loader.dir.getPath());
            loader.activity.ui.rv.getLayoutManager().scrollToPosition(scroll);
        }

        //run callback
        if(loader.callback!=null) loader.callback.invoke();
    }
}
