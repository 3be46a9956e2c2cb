/*
 * Gives the main screen's layout a set of typed fields so callers reach its views without repeated
 * lookups. inflate builds the view tree from activity_main with no parent and hands it to bind.
 * bind casts the root to DrawerLayout and resolves every listed id through find, in the
 * constructor's parameter order. If any id is absent, the whole bind fails with a
 * NullPointerException, so a binding that is returned holds no null view. Every field is final and
 * is set once.
 */
package com.bellatia.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.filemanager.R;

/**
 * View binding for res/layout/activity_main.xml, in the form the build's view binding would
 * generate: one field per view id, named in camel case (iv_back is ivBack).
 */
public final class ActivityMainBinding {

    /** The layout's root, also bound as drawerLayout. */
    public final DrawerLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the one cast root for both
     * parameters.
     */
    public final DrawerLayout drawerLayout;
    /** The included layout_empty: holds iv_empty and tv_empty. */
    public final LinearLayout empty;
    public final RelativeLayout header;
    public final RelativeLayout headerFileManager;
    public final RelativeLayout headerFileSelected;
    public final ImageView ivAdd;
    public final ImageView ivBack;
    public final ImageView ivCancelSelect;
    public final ImageView ivHome;
    public final ImageView ivMenu;
    public final ImageView ivMore;
    public final ImageView ivNext;
    public final ImageView ivSearch;
    public final ImageView ivSelectOptions;
    public final ImageView ivSort;
    public final FrameLayout layoutAd;
    public final LinearLayout layoutHistory;
    public final LinearLayout layoutHistoryItems;
    /** The drawer (gravity start); holds rv_left. */
    public final LinearLayout layoutLeft;
    public final RelativeLayout layoutParent;
    /** The included layout_loading: holds loading_view. */
    public final FrameLayout loading;
    public final RecyclerView rv;
    public final RecyclerView rvLeft;
    public final TextView tvCountSelected;

    /**
     * Private, so bind is the only way to build one. Ten parameters are ImageViews, so swapping
     * two arguments still compiles but binds the wrong views silently. The argument order in bind
     * must match this list exactly.
     */
    private ActivityMainBinding(DrawerLayout rootView, DrawerLayout drawerLayout, LinearLayout empty,
            RelativeLayout header, RelativeLayout headerFileManager, RelativeLayout headerFileSelected,
            ImageView ivAdd, ImageView ivBack, ImageView ivCancelSelect, ImageView ivHome,
            ImageView ivMenu, ImageView ivMore, ImageView ivNext, ImageView ivSearch,
            ImageView ivSelectOptions, ImageView ivSort, FrameLayout layoutAd,
            LinearLayout layoutHistory, LinearLayout layoutHistoryItems, LinearLayout layoutLeft,
            RelativeLayout layoutParent, FrameLayout loading, RecyclerView rv, RecyclerView rvLeft,
            TextView tvCountSelected) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.empty = empty;
        this.header = header;
        this.headerFileManager = headerFileManager;
        this.headerFileSelected = headerFileSelected;
        this.ivAdd = ivAdd;
        this.ivBack = ivBack;
        this.ivCancelSelect = ivCancelSelect;
        this.ivHome = ivHome;
        this.ivMenu = ivMenu;
        this.ivMore = ivMore;
        this.ivNext = ivNext;
        this.ivSearch = ivSearch;
        this.ivSelectOptions = ivSelectOptions;
        this.ivSort = ivSort;
        this.layoutAd = layoutAd;
        this.layoutHistory = layoutHistory;
        this.layoutHistoryItems = layoutHistoryItems;
        this.layoutLeft = layoutLeft;
        this.layoutParent = layoutParent;
        this.loading = loading;
        this.rv = rv;
        this.rvLeft = rvLeft;
        this.tvCountSelected = tvCountSelected;
    }

    /**
     * Returns the DrawerLayout that bind received, which is the top of the whole bound tree.
     */
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root is not attached anywhere, and its
        // XML layout parameters are not resolved against a parent. The caller must attach
        // getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        // Throws ClassCastException when the given view is not a DrawerLayout, for example when a
        // child of the screen is passed, before any id is looked up.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        return new ActivityMainBinding(drawerLayout, drawerLayout,
                find(rootView, R.id.empty, "empty"),
                find(rootView, R.id.header, "header"),
                find(rootView, R.id.header_file_manager, "headerFileManager"),
                find(rootView, R.id.header_file_selected, "headerFileSelected"),
                find(rootView, R.id.iv_add, "ivAdd"),
                find(rootView, R.id.iv_back, "ivBack"),
                find(rootView, R.id.iv_cancel_select, "ivCancelSelect"),
                find(rootView, R.id.iv_home, "ivHome"),
                find(rootView, R.id.iv_menu, "ivMenu"),
                find(rootView, R.id.iv_more, "ivMore"),
                find(rootView, R.id.iv_next, "ivNext"),
                find(rootView, R.id.iv_search, "ivSearch"),
                find(rootView, R.id.iv_select_options, "ivSelectOptions"),
                find(rootView, R.id.iv_sort, "ivSort"),
                find(rootView, R.id.layout_ad, "layoutAd"),
                find(rootView, R.id.layout_history, "layoutHistory"),
                find(rootView, R.id.layout_history_items, "layoutHistoryItems"),
                find(rootView, R.id.layout_left, "layoutLeft"),
                find(rootView, R.id.layout_parent, "layoutParent"),
                find(rootView, R.id.loading, "loading"),
                find(rootView, R.id.rv, "rv"),
                find(rootView, R.id.rv_left, "rvLeft"),
                find(rootView, R.id.tv_count_selected, "tvCountSelected"));
    }

    /** Looks a required view up; a missing one fails here, naming its field. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id, String name) {
        // findViewById checks the root itself and then its descendants, and returns the first view
        // it meets with that id.
        View view = rootView.findViewById(id);
        if (view == null) {
            // For example, a layout with no iv_sort fails with "Missing required view with ID:
            // ivSort".
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // T is erased, so this cast checks nothing here. A view of the wrong type fails with
        // ClassCastException in bind, where the result is passed to the constructor parameter.
        return (T) view;
    }
}
