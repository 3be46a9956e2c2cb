package com.filemanager.app.listener;

import java.io.File;

/**
 * Host of the search dialog: shows a search result in its folder.
 */
public interface SearchListener
{
    /**
     * Opens folder and scrolls to file inside it.
     */
    void navigateTo(File folder, File file);
}
