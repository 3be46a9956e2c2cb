/*
 * Holds one public static final int per dimension name, with no methods or state. Each is a
 * compile-time constant, so the compiler copies its number into every class that reads it, and
 * changing a value here has no effect on those readers until they are recompiled. Numbers climb
 * one at a time in alphabetical order of the names, so they mark a field's place in the list and
 * carry no length, radius or size of their own.
 */
package app.resources;

public final class Dimens {

    /**
     * The four bar_ entries take 2131099648 to 2131099651, and bar_length holds the lowest value
     * in the class.
     */
    public static final int bar_length = 2131099648;
    public static final int bar_pointer_halo_radius = 2131099649;
    public static final int bar_pointer_radius = 2131099650;
    public static final int bar_thickness = 2131099651;

    public static final int browser_actions_context_menu_max_width
            = 2131099652;
    public static final int browser_actions_context_menu_min_padding
            = 2131099653;

    /**
     * Alphabetical order puts color_ after browser_, so color_center_halo_radius gets 2131099654,
     * one past browser_actions_context_menu_min_padding at 2131099653.
     */
    public static final int color_center_halo_radius = 2131099654;
    public static final int color_center_radius = 2131099655;
    public static final int color_pointer_halo_radius = 2131099656;
    public static final int color_pointer_radius = 2131099657;
    public static final int color_wheel_radius = 2131099658;
    public static final int color_wheel_thickness = 2131099659;

    public static final int compat_button_inset_horizontal_material
            = 2131099660;
    public static final int compat_button_inset_vertical_material
            = 2131099661;
    public static final int compat_button_padding_horizontal_material
            = 2131099662;
    public static final int compat_button_padding_vertical_material
            = 2131099663;
    public static final int compat_control_corner_material = 2131099664;

    public static final int compat_notification_large_icon_max_height
            = 2131099665;
    public static final int compat_notification_large_icon_max_width
            = 2131099666;

    /**
     * The count jumps from 2131099666 above to 2131099670 here, leaving 2131099667 to 2131099669
     * with no field, so no value can be computed by adding an offset to bar_length.
     */
    public static final int fastscroll_default_thickness = 2131099670;
    public static final int fastscroll_margin = 2131099671;
    public static final int fastscroll_minimum_range = 2131099672;

    public static final int file_icon_size = 2131099673;
    public static final int file_icon_size_music = 2131099674;

    public static final int gif_view_scale = 2131099675;

    public static final int item_touch_helper_max_drag_scroll_per_frame
            = 2131099676;
    public static final int item_touch_helper_swipe_escape_max_velocity
            = 2131099677;
    public static final int item_touch_helper_swipe_escape_velocity
            = 2131099678;

    /**
     * From fastscroll_default_thickness at 2131099670 to width_padding_view every step is exactly
     * one, so margin_large at 2131099679 is tenth in that run.
     */
    public static final int margin_large = 2131099679;
    public static final int margin_normal = 2131099680;
    public static final int margin_normal_haft = 2131099681;

    /**
     * The fifteen notification_ entries run unbroken from 2131099682 to 2131099696.
     */
    public static final int notification_action_icon_size = 2131099682;
    public static final int notification_action_text_size = 2131099683;
    public static final int notification_big_circle_margin = 2131099684;
    public static final int notification_content_margin_start
            = 2131099685;
    public static final int notification_large_icon_height = 2131099686;
    public static final int notification_large_icon_width = 2131099687;
    public static final int notification_main_column_padding_top
            = 2131099688;
    public static final int notification_media_narrow_margin
            = 2131099689;
    public static final int notification_right_icon_size = 2131099690;
    public static final int notification_right_side_padding_top
            = 2131099691;
    public static final int notification_small_icon_background_padding
            = 2131099692;
    public static final int notification_small_icon_size_as_large
            = 2131099693;
    public static final int notification_subtext_size = 2131099694;
    public static final int notification_top_pad = 2131099695;
    public static final int notification_top_pad_large_text = 2131099696;

    public static final int padding_large = 2131099697;
    public static final int padding_main_menu = 2131099698;
    public static final int padding_normal = 2131099699;
    public static final int padding_normal_half = 2131099700;

    public static final int photo_effect_item = 2131099701;

    public static final int radius_large = 2131099702;
    public static final int radius_normal = 2131099703;
    public static final int radius_small = 2131099704;

    public static final int stroke_normal = 2131099705;

    /**
     * The seven text_size_ values, 2131099706 to 2131099712, follow spelling, so a higher number
     * says nothing about a larger text size.
     */
    public static final int text_size_large = 2131099706;
    public static final int text_size_large_x = 2131099707;
    public static final int text_size_large_xx = 2131099708;
    public static final int text_size_normal = 2131099709;
    public static final int text_size_small = 2131099710;
    public static final int text_size_small_x = 2131099711;
    public static final int text_size_small_xx = 2131099712;

    /**
     * width_padding_view closes the class at 2131099713, which is 65 above bar_length.
     */
    public static final int width_padding_view = 2131099713;

}
