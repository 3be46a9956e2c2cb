/*
 * Each constant is a string resource id copied from R.string, not the text itself. setText or
 * getString with it gives the text for the device's current language.
 */
package app.resources;

import com.bellatia.filemanager.R;

/**
 * Strings that the code reaches by name, in the same form as Drawables. Each value is read from the
 * generated R.string, so no number is fixed here.
 */
public final class StringRes {

    /**
     * Like every field here, its text comes only from the string resources, so changing the value
     * means editing those, not this class.
     */
    public static final int ads_id_banner = R.string.ads_id_banner;
    public static final int all_files_access_info = R.string.all_files_access_info;
    public static final int all_files_access_info_more = R.string.all_files_access_info_more;
    public static final int app_color = R.string.app_color;
    public static final int cancel = R.string.cancel;
    public static final int collapse = R.string.collapse;
    public static final int confirm_exit_message = R.string.confirm_exit_message;
    public static final int contact_us = R.string.contact_us;
    public static final int dark_mode = R.string.dark_mode;
    public static final int dont_show_this_again = R.string.dont_show_this_again;
    public static final int error_general = R.string.error_general;
    public static final int file_not_found = R.string.file_not_found;
    public static final int more_apps = R.string.more_apps;
    public static final int ok = R.string.ok;
    /**
     * The declaration is split over two lines only for length; the field name still matches the
     * resource name exactly.
     */
    public static final int permission_info_storage_copy_move
            = R.string.permission_info_storage_copy_move;
    public static final int processing = R.string.processing;
    public static final int share_app = R.string.share_app;
    public static final int why_do_i_see_this = R.string.why_do_i_see_this;

}
