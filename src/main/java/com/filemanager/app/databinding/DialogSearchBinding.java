/*
 * Maps the views of the search dialog layout onto typed final fields. inflate builds dialog_search
 * with no parent and passes the root to bind. bind casts the root to RelativeLayout and fetches
 * every other view by id through find, failing with a NullPointerException that names the first
 * missing field. Unlike the main screen's binding, the constructor is public, so a caller can
 * assemble a binding from views it found itself. That caller must then keep to the same positional
 * order of parameters.
 */
package com.filemanager.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.filemanager.R;

/**
 * View binding for res/layout/dialog_search.xml, in the form the build's view binding would
 * generate: one field per view id, named in camel case (tv_file_format_1 is tvFileFormat1).
 * FileSearchDialog looks the views up itself and calls the constructor, so it is public.
 */
public final class DialogSearchBinding {

    /** The layout's root, also bound as layoutParent. */
    public final RelativeLayout rootView;

    /** The included layout_empty: holds iv_empty and tv_empty. */
    public final View empty;
    public final EditText etSearch;
    public final RelativeLayout header;
    public final HorizontalScrollView hsvFileCate;
    public final HorizontalScrollView hsvFileFormat;
    public final ImageView ivLeft;
    public final ImageView ivRight;
    public final FrameLayout layoutAd;
    public final LinearLayout layoutFilter;
    /**
     * bind fetches this by the layout_parent id instead of reusing the root. It is the same object
     * as rootView only when the root itself carries that id.
     */
    public final RelativeLayout layoutParent;
    public final RelativeLayout layoutSearch;
    /** The included layout_loading: holds loading_view. */
    public final View loading;
    public final RecyclerView rv;
    public final TextView tvAPK;
    public final TextView tvAudio;
    public final TextView tvCompressed;
    public final TextView tvDocument;
    public final TextView tvFileFormat1;
    public final TextView tvFileFormat10;
    public final TextView tvFileFormat2;
    public final TextView tvFileFormat3;
    public final TextView tvFileFormat4;
    public final TextView tvFileFormat5;
    public final TextView tvFileFormat6;
    public final TextView tvFileFormat7;
    public final TextView tvFileFormat8;
    public final TextView tvFileFormat9;
    public final TextView tvPhoto;
    public final TextView tvTitle;
    public final TextView tvVideo;

    /**
     * The format labels come in the order 1, 10, 2, …, 9, not in numeric order. A caller that
     * passes them as 1 to 10 compiles without error but shifts every label from the second onward.
     * The empty and loading parameters are typed as View, so a caller needs a cast to use their
     * LinearLayout or FrameLayout methods.
     */
    public DialogSearchBinding(RelativeLayout rootView, View empty, EditText etSearch,
            RelativeLayout header, HorizontalScrollView hsvFileCate,
            HorizontalScrollView hsvFileFormat, ImageView ivLeft, ImageView ivRight,
            FrameLayout layoutAd, LinearLayout layoutFilter, RelativeLayout layoutParent,
            RelativeLayout layoutSearch, View loading, RecyclerView rv, TextView tvAPK,
            TextView tvAudio, TextView tvCompressed, TextView tvDocument, TextView tvFileFormat1,
            TextView tvFileFormat10, TextView tvFileFormat2, TextView tvFileFormat3,
            TextView tvFileFormat4, TextView tvFileFormat5, TextView tvFileFormat6,
            TextView tvFileFormat7, TextView tvFileFormat8, TextView tvFileFormat9,
            TextView tvPhoto, TextView tvTitle, TextView tvVideo) {
        this.rootView = rootView;
        this.empty = empty;
        this.etSearch = etSearch;
        this.header = header;
        this.hsvFileCate = hsvFileCate;
        this.hsvFileFormat = hsvFileFormat;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.layoutAd = layoutAd;
        this.layoutFilter = layoutFilter;
        this.layoutParent = layoutParent;
        this.layoutSearch = layoutSearch;
        this.loading = loading;
        this.rv = rv;
        this.tvAPK = tvAPK;
        this.tvAudio = tvAudio;
        this.tvCompressed = tvCompressed;
        this.tvDocument = tvDocument;
        this.tvFileFormat1 = tvFileFormat1;
        this.tvFileFormat10 = tvFileFormat10;
        this.tvFileFormat2 = tvFileFormat2;
        this.tvFileFormat3 = tvFileFormat3;
        this.tvFileFormat4 = tvFileFormat4;
        this.tvFileFormat5 = tvFileFormat5;
        this.tvFileFormat6 = tvFileFormat6;
        this.tvFileFormat7 = tvFileFormat7;
        this.tvFileFormat8 = tvFileFormat8;
        this.tvFileFormat9 = tvFileFormat9;
        this.tvPhoto = tvPhoto;
        this.tvTitle = tvTitle;
        this.tvVideo = tvVideo;
    }

    /**
     * Returns the RelativeLayout given as the first constructor argument.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogSearchBinding inflate(LayoutInflater inflater) {
        // The returned root is unattached. Because the parent is null, the layout parameters of
        // the XML root are not resolved against a parent.
        return bind(inflater.inflate(R.layout.dialog_search, null, false));
    }

    public static DialogSearchBinding bind(View rootView) {
        // A root that is not a RelativeLayout fails this cast before any lookup. For empty and
        // loading, T is inferred as View, so find casts those two to View only.
        return new DialogSearchBinding((RelativeLayout) rootView,
                find(rootView, R.id.empty, "empty"),
                find(rootView, R.id.et_search, "etSearch"),
                find(rootView, R.id.header, "header"),
                find(rootView, R.id.hsv_file_cate, "hsvFileCate"),
                find(rootView, R.id.hsv_file_format, "hsvFileFormat"),
                find(rootView, R.id.iv_left, "ivLeft"),
                find(rootView, R.id.iv_right, "ivRight"),
                find(rootView, R.id.layout_ad, "layoutAd"),
                find(rootView, R.id.layout_filter, "layoutFilter"),
                find(rootView, R.id.layout_parent, "layoutParent"),
                find(rootView, R.id.layout_search, "layoutSearch"),
                find(rootView, R.id.loading, "loading"),
                find(rootView, R.id.rv, "rv"),
                find(rootView, R.id.tv_APK, "tvAPK"),
                find(rootView, R.id.tv_audio, "tvAudio"),
                find(rootView, R.id.tv_compressed, "tvCompressed"),
                find(rootView, R.id.tv_document, "tvDocument"),
                find(rootView, R.id.tv_file_format_1, "tvFileFormat1"),
                find(rootView, R.id.tv_file_format_10, "tvFileFormat10"),
                find(rootView, R.id.tv_file_format_2, "tvFileFormat2"),
                find(rootView, R.id.tv_file_format_3, "tvFileFormat3"),
                find(rootView, R.id.tv_file_format_4, "tvFileFormat4"),
                find(rootView, R.id.tv_file_format_5, "tvFileFormat5"),
                find(rootView, R.id.tv_file_format_6, "tvFileFormat6"),
                find(rootView, R.id.tv_file_format_7, "tvFileFormat7"),
                find(rootView, R.id.tv_file_format_8, "tvFileFormat8"),
                find(rootView, R.id.tv_file_format_9, "tvFileFormat9"),
                find(rootView, R.id.tv_photo, "tvPhoto"),
                find(rootView, R.id.tv_title, "tvTitle"),
                find(rootView, R.id.tv_video, "tvVideo"));
    }

    /** Looks a required view up; a missing one fails here, naming its field. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id, String name) {
        // The search covers the root and all its descendants, and the first view found with the id
        // wins.
        View view = rootView.findViewById(id);
        if (view == null) {
            // The message carries the field name, not the id name. A missing tv_file_format_10
            // reads "Missing required view with ID: tvFileFormat10".
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The unchecked cast is erased. A view of the wrong type surfaces as ClassCastException at
        // the call in bind.
        return (T) view;
    }
}
