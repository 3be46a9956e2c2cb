/*
 * Each constant copies the R.id entry of the same name, so removing or renaming that id in the
 * layouts breaks compilation here instead of failing at lookup time. A value finds a view only
 * inside a layout that declares that id. findViewById with it on any other view tree returns null.
 */
package app.resources;

import com.bellatia.filemanager.R;

/**
 * View ids that the code reaches by name, in the same form as Drawables. Each value is read from
 * the generated R.id, so no number is fixed here.
 */
public final class IdRes {

    /**
     * Fields are kept in ASCII order of their names, which puts iv256 before iv_play_pause; a new
     * id keeps that order.
     */
    public static final int ad_view = R.id.ad_view;
    public static final int bt_allow = R.id.bt_allow;
    public static final int bt_allow_access = R.id.bt_allow_access;
    public static final int bt_cancel = R.id.bt_cancel;
    public static final int bt_skip_back = R.id.bt_skip_back;
    public static final int bt_skip_next = R.id.bt_skip_next;
    public static final int chr_current_time = R.id.chr_current_time;
    public static final int chr_total_time = R.id.chr_total_time;
    public static final int header = R.id.header;
    public static final int iv = R.id.iv;
    public static final int iv256 = R.id.iv256;
    public static final int iv_play_pause = R.id.iv_play_pause;
    public static final int iv_spinner = R.id.iv_spinner;
    public static final int layout_action = R.id.layout_action;
    public static final int layout_ad = R.id.layout_ad;
    public static final int layout_content = R.id.layout_content;
    public static final int layout_content_main = R.id.layout_content_main;
    public static final int layout_controller = R.id.layout_controller;
    public static final int layout_parent = R.id.layout_parent;
    public static final int layout_parent_new = R.id.layout_parent_new;
    public static final int progress_bar = R.id.progress_bar;
    public static final int seek_duration = R.id.seek_duration;
    /**
     * tv and tv_action are separate ids, as are iv and iv256; a lookup with one never finds the
     * view the other names.
     */
    public static final int tv = R.id.tv;
    public static final int tv_action = R.id.tv_action;
    public static final int tv_all_files_access_info = R.id.tv_all_files_access_info;
    public static final int tv_close = R.id.tv_close;
    public static final int tv_info_content = R.id.tv_info_content;
    public static final int tv_info_title = R.id.tv_info_title;
    public static final int tv_message = R.id.tv_message;
    public static final int tv_why_do_i_see_this = R.id.tv_why_do_i_see_this;
    public static final int tv_why_do_i_see_this_info = R.id.tv_why_do_i_see_this_info;
    /**
     * The field name keeps the id's own camel case, since it must match the R.id name exactly.
     */
    public static final int videoView = R.id.videoView;
    public static final int view_line = R.id.view_line;

}
