/*
 * Holds one public static final int per drawable name, with no methods or state, and each is
 * inlined into any class that reads it. Names sort alphabetically and numbers rise with them from
 * 2131165184 to 2131165397, a range clear of the dimension constants. Steps are mostly one, but
 * the sequence skips in several places, so each field must be read by name and no value can be
 * counted from a neighbour. Light and dark forms, and normal and clicked forms, are separate
 * fields with their own numbers, and nothing here links them.
 */
package app.resources;

public final class Drawables {

    /**
     * The two close-button entries open the range with its lowest values, 2131165184 and
     * 2131165185.
     */
    public static final int admob_close_button_black_circle_white_cross
            = 2131165184;
    public static final int admob_close_button_white_circle_black_cross
            = 2131165185;

    /**
     * The bg_ family runs from 2131165186 to 2131165243 with one gap further down.
     */
    public static final int bg_ad_attribution = 2131165186;
    public static final int bg_ad_button = 2131165187;
    public static final int bg_button_fill = 2131165188;
    public static final int bg_button_play = 2131165189;
    public static final int bg_button_play_small = 2131165190;
    public static final int bg_button_stroke = 2131165191;
    public static final int bg_button_stroke_circle = 2131165192;
    /**
     * Suffixed variants sit next to their base name in spelling order. For example,
     * bg_button_stroke_circle is 2131165192 and its _clicked form is 2131165193, while
     * _dark_normal at 2131165196 comes before plain _normal at 2131165197.
     */
    public static final int bg_button_stroke_circle_clicked = 2131165193;
    public static final int bg_button_stroke_circle_dark = 2131165194;
    public static final int bg_button_stroke_circle_dark_clicked = 2131165195;
    public static final int bg_button_stroke_circle_dark_normal = 2131165196;
    public static final int bg_button_stroke_circle_normal = 2131165197;
    public static final int bg_button_stroke_clicked = 2131165198;
    public static final int bg_button_stroke_dark = 2131165199;
    public static final int bg_button_stroke_dark_clicked = 2131165200;
    public static final int bg_button_stroke_dark_normal = 2131165201;
    public static final int bg_button_stroke_normal = 2131165202;
    /**
     * bg_click and its four variants take the five consecutive values 2131165203 to 2131165207,
     * and bg_click_enabled sorts between _dark_pressed and _pressed.
     */
    public static final int bg_click = 2131165203;
    public static final int bg_click_dark = 2131165204;
    public static final int bg_click_dark_pressed = 2131165205;
    public static final int bg_click_enabled = 2131165206;
    public static final int bg_click_pressed = 2131165207;
    public static final int bg_edittext = 2131165208;
    public static final int bg_edittext_dark = 2131165209;
    public static final int bg_fill = 2131165210;
    public static final int bg_fill_padding_haft = 2131165211;
    public static final int bg_footer = 2131165212;
    public static final int bg_footer_dark = 2131165213;
    public static final int bg_header = 2131165214;
    public static final int bg_header_dark = 2131165215;
    /**
     * Each light and dark list-selector pairing is two unrelated numbers, for example
     * bg_list_selector_normal at 2131165220 and bg_list_selector_dark_normal at 2131165218. Code
     * needing the dark form must name that field rather than add an offset.
     */
    public static final int bg_list_selector = 2131165216;
    public static final int bg_list_selector_dark = 2131165217;
    public static final int bg_list_selector_dark_normal = 2131165218;
    public static final int bg_list_selector_dark_selected = 2131165219;
    public static final int bg_list_selector_normal = 2131165220;
    public static final int bg_list_selector_selected = 2131165221;
    public static final int bg_media_folder_picker = 2131165222;
    public static final int bg_menu_group = 2131165223;
    public static final int bg_menu_group_dark = 2131165224;
    public static final int bg_popup = 2131165225;
    public static final int bg_popup_dark = 2131165226;
    public static final int bg_popup_menu = 2131165227;
    public static final int bg_popup_white = 2131165228;
    /**
     * After bg_popup_white at 2131165228 the count resumes at 2131165233, so 2131165229 to
     * 2131165232 have no field here.
     */
    public static final int bg_shadow_bottom = 2131165233;
    public static final int bg_shadow_top = 2131165234;
    public static final int bg_shadow_top_left = 2131165235;
    public static final int bg_shadow_top_right = 2131165236;
    public static final int bg_spinner_on_photo = 2131165237;
    public static final int bg_stroke = 2131165238;
    public static final int bg_stroke_padding_haft = 2131165239;
    public static final int bg_subscription_package = 2131165240;
    public static final int bg_toast = 2131165241;
    public static final int bg_video_info = 2131165242;
    public static final int bg_video_info_dark = 2131165243;

    /**
     * The common_ family fills 2131165244 to 2131165262 without a break, with each state and
     * background as its own entry.
     */
    public static final int common_full_open_on_phone = 2131165244;
    public static final int common_google_signin_btn_icon_dark = 2131165245;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165246;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165247;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165248;
    public static final int common_google_signin_btn_icon_disabled = 2131165249;
    public static final int common_google_signin_btn_icon_light = 2131165250;
    public static final int common_google_signin_btn_icon_light_focused = 2131165251;
    public static final int common_google_signin_btn_icon_light_normal = 2131165252;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165253;
    public static final int common_google_signin_btn_text_dark = 2131165254;
    public static final int common_google_signin_btn_text_dark_focused = 2131165255;
    public static final int common_google_signin_btn_text_dark_normal = 2131165256;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165257;
    public static final int common_google_signin_btn_text_disabled = 2131165258;
    public static final int common_google_signin_btn_text_light = 2131165259;
    public static final int common_google_signin_btn_text_light_focused = 2131165260;
    public static final int common_google_signin_btn_text_light_normal = 2131165261;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165262;

    /**
     * These two take 2131165263 and 2131165264. The next field, ic_ad, starts at 2131165271, which
     * leaves six unassigned values.
     */
    public static final int googleg_disabled_color_18 = 2131165263;
    public static final int googleg_standard_color_18 = 2131165264;
    
    public static final int ic_ad = 2131165271;
    public static final int ic_arrow_down = 2131165272;
    public static final int ic_arrow_left = 2131165273;
    public static final int ic_arrow_right = 2131165274;
    public static final int ic_checkbox_checked = 2131165275;
    public static final int ic_checkbox_uncheck = 2131165276;
    public static final int ic_clock = 2131165277;
    public static final int ic_color = 2131165278;
    /**
     * ic_done at 2131165280 skips 2131165279, and ic_edit below skips 2131165281. The ic_ block
     * has several such holes of one to three values.
     */
    public static final int ic_done = 2131165280;
    public static final int ic_edit = 2131165282;
    public static final int ic_email = 2131165283;
    public static final int ic_folder = 2131165286;
    public static final int ic_home = 2131165288;
    public static final int ic_info = 2131165289;
    public static final int ic_l_done = 2131165290;
    /**
     * ic_l_pause at 2131165292 follows ic_l_done at 2131165290, another single skipped value.
     */
    public static final int ic_l_pause = 2131165292;
    public static final int ic_l_play = 2131165293;
    public static final int ic_l_redo = 2131165294;
    public static final int ic_l_undo = 2131165295;
    /**
     * ic_menu jumps to 2131165299 from ic_l_undo's 2131165295, the widest hole inside the ic_
     * block.
     */
    public static final int ic_menu = 2131165299;
    public static final int ic_moon = 2131165300;
    public static final int ic_more = 2131165301;
    public static final int ic_null = 2131165302;
    public static final int ic_play = 2131165303;
    public static final int ic_plus = 2131165304;
    public static final int ic_refresh = 2131165305;
    /**
     * ic_share at 2131165307 skips 2131165306 after ic_refresh.
     */
    public static final int ic_share = 2131165307;
    public static final int ic_show = 2131165308;
    public static final int ic_sort_az = 2131165309;
    public static final int ic_sort_bigger = 2131165310;
    public static final int ic_sort_longer = 2131165311;
    public static final int ic_spinner = 2131165312;
    public static final int ic_star = 2131165313;
    public static final int ic_trash = 2131165314;
    public static final int ic_xl_empty = 2131165315;
    public static final int ic_xl_spinner = 2131165316;
    public static final int ic_xxl_broken_gray_padding_20 = 2131165317;
    public static final int ic_xxl_clock_gray_padding_20 = 2131165318;

    /**
     * icon_file at 2131165353 follows ic_xxl_clock_gray_padding_20 at 2131165318, a jump of 35,
     * and icon_folder then skips 2131165354.
     */
    public static final int icon_file = 2131165353;
    public static final int icon_folder = 2131165355;
    public static final int icon_folder_no_file = 2131165356;

    /**
     * no_thumbnail_apk starts at 2131165381 after icon_folder_no_file's 2131165356, a jump of 25,
     * and its four entries then run without a break.
     */
    public static final int no_thumbnail_apk = 2131165381;
    public static final int no_thumbnail_audio = 2131165382;
    public static final int no_thumbnail_file = 2131165383;
    public static final int no_thumbnail_video = 2131165384;

    /**
     * From here to the end, the twelve notification_ and notify_ entries and one_pixel take
     * consecutive values up to 2131165397.
     */
    public static final int notification_action_background = 2131165385;
    public static final int notification_bg = 2131165386;
    public static final int notification_bg_low = 2131165387;
    public static final int notification_bg_low_normal = 2131165388;
    public static final int notification_bg_low_pressed = 2131165389;
    public static final int notification_bg_normal = 2131165390;
    public static final int notification_bg_normal_pressed = 2131165391;
    public static final int notification_icon_background = 2131165392;
    public static final int notification_template_icon_bg = 2131165393;
    public static final int notification_template_icon_low_bg = 2131165394;
    public static final int notification_tile_bg = 2131165395;
    public static final int notify_panel_notification_icon_bg = 2131165396;

    /**
     * one_pixel holds the highest value in the class, 2131165397.
     */
    public static final int one_pixel = 2131165397;

}
