package app.resources;

import com.bellatia.filemanager.R;

/**
 * Layouts that the code reaches by name, in the same form as Drawables. Each value is read from the
 * generated R.layout, so no number is fixed here.
 */
public final class LayoutRes {

    public static final int action_sheet_child_button = R.layout.action_sheet_child_button;
    public static final int action_sheet_child_grid = R.layout.action_sheet_child_grid;
    public static final int action_sheet_child_title = R.layout.action_sheet_child_title;
    public static final int dialog_media_player = R.layout.dialog_media_player;
    public static final int dialog_request_all_files_accesss
            = R.layout.dialog_request_all_files_accesss;
    public static final int dialog_request_permissions = R.layout.dialog_request_permissions;
    public static final int popup_view_full = R.layout.popup_view_full;

}
