/*
 * Maps each name to a fixed int through public static final fields of a final class that has no
 * methods or instance state, so callers read a field by name and pass the number on. Every field
 * is a compile-time constant, so javac copies its value into each class that reads it, and those
 * classes must be recompiled after a value here changes. Listed in character-code order of name,
 * the values also rise strictly, from 2131165190 to 2131165547, with gaps between some neighbours.
 * None of them equals a value in ViewIds, whose smallest value is 2131230761.
 */
package app.resources2;

/**
 * Declared final, so it cannot be subclassed; all members are static and are read as
 * DrawableIds.name without any instance.
 */
public final class DrawableIds {
    /**
     * First and smallest value, 2131165190. Each later field is larger than the one before it, an
     * ordering the listing follows but that Java itself never checks, so nothing stops a new field
     * from breaking it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    /**
     * Gap: the previous field holds 2131165193 and this one 2131165195, so 2131165194 belongs to
     * no field in this class. Closing such a gap by renumbering later fields would change values
     * that other compiled classes have already inlined.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    /**
     * Another one-number gap: 2131165200 lies between abc_btn_radio_material (2131165199) and this
     * field.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * From here through abc_vector_test the values run without gaps: 2131165203 plus 72 steps
     * gives 2131165275, matching the 72 steps between these two fields in the list.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    /**
     * abc_list_divider_material precedes abc_list_divider_mtrl_alpha because 'a' sorts before 'm'
     * at the first differing character, and their values 2131165232 and 2131165233 follow the same
     * order.
     */
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    public static final int abc_vector_test = 2131165275;
    /**
     * After abc_vector_test at 2131165275 the sequence jumps to 2131165281, leaving the five
     * values 2131165276 to 2131165280 with no field in this class.
     */
    public static final int avd_hide_password = 2131165281;
    public static final int avd_show_password = 2131165282;
    /**
     * back_icon here is 2131165283, while ViewIds declares a field of the same name holding
     * 2131230799. The two numbers are unrelated, so each use must name the class it means, and
     * statically importing both classes would make an unqualified back_icon ambiguous.
     */
    public static final int back_icon = 2131165283;
    public static final int bg_first_login_title = 2131165286;
    public static final int bg_green_button = 2131165287;
    public static final int bg_top_gradient_blue = 2131165289;
    public static final int bg_top_gradient_red = 2131165290;
    /**
     * bg_top_gradient_red is 2131165290 and close_icon 2131165307, so the 16 values from
     * 2131165291 to 2131165306 are unassigned here.
     */
    public static final int close_icon = 2131165307;
    public static final int common_dialog_cancel_style = 2131165309;
    public static final int common_dialog_style = 2131165310;
    public static final int design_bottom_navigation_item_background = 2131165317;
    public static final int design_fab_background = 2131165318;
    public static final int design_ic_visibility = 2131165319;
    public static final int design_ic_visibility_off = 2131165320;
    public static final int design_password_eye = 2131165321;
    public static final int design_snackbar_background = 2131165322;
    public static final int dialog_loading = 2131165327;
    public static final int dialog_loading_bg = 2131165328;
    public static final int dialog_simple_bg = 2131165329;
    public static final int gd_bg = 2131165336;
    public static final int gradient_blue_button = 2131165338;
    public static final int ic_auth_location = 2131165343;
    public static final int ic_back_dark = 2131165344;
    public static final int ic_back_white = 2131165345;
    /**
     * The 26 values 2131165346 through 2131165371 lie between ic_back_white and this field.
     * ic_mtrl_ names sort after ic_back_ because 'm' follows 'b'.
     */
    public static final int ic_mtrl_chip_checked_black = 2131165372;
    public static final int ic_mtrl_chip_checked_circle = 2131165373;
    public static final int ic_mtrl_chip_close_circle = 2131165374;
    public static final int ic_uem_grey_tiny = 2131165387;
    public static final int img_step_done = 2131165398;
    public static final int img_step_excp = 2131165399;
    public static final int loading_circle_light = 2131165403;
    /**
     * more at 2131165441 follows loading_circle_light at 2131165403. That leaves 37 unassigned
     * values, 2131165404 to 2131165440, the widest gap in this class.
     */
    public static final int more = 2131165441;
    public static final int mtrl_snackbar_background = 2131165443;
    public static final int mtrl_tabs_default_indicator = 2131165444;
    public static final int navigation_empty_icon = 2131165445;
    /**
     * From notification_action_background (2131165448) to pd_windows (2131165493) the values are
     * consecutive: 45 steps across 45 fields.
     */
    public static final int notification_action_background = 2131165448;
    public static final int notification_bg = 2131165449;
    public static final int notification_bg_low = 2131165450;
    public static final int notification_bg_low_normal = 2131165451;
    public static final int notification_bg_low_pressed = 2131165452;
    public static final int notification_bg_normal = 2131165453;
    public static final int notification_bg_normal_pressed = 2131165454;
    public static final int notification_icon_background = 2131165455;
    public static final int notification_template_icon_bg = 2131165456;
    public static final int notification_template_icon_low_bg = 2131165457;
    public static final int notification_tile_bg = 2131165458;
    public static final int notify_panel_notification_icon_bg = 2131165459;
    public static final int pd_add = 2131165460;
    public static final int pd_bug = 2131165461;
    public static final int pd_close = 2131165462;
    public static final int pd_collapse = 2131165463;
    public static final int pd_config = 2131165464;
    public static final int pd_delete = 2131165465;
    public static final int pd_disk = 2131165466;
    public static final int pd_done = 2131165467;
    public static final int pd_drag = 2131165468;
    public static final int pd_edit = 2131165469;
    public static final int pd_error = 2131165470;
    public static final int pd_expand = 2131165471;
    public static final int pd_grid = 2131165472;
    public static final int pd_help = 2131165473;
    public static final int pd_history = 2131165474;
    public static final int pd_image = 2131165475;
    public static final int pd_info = 2131165476;
    public static final int pd_layer = 2131165477;
    public static final int pd_map = 2131165478;
    public static final int pd_more = 2131165479;
    public static final int pd_network = 2131165480;
    public static final int pd_play = 2131165481;
    public static final int pd_right = 2131165482;
    public static final int pd_ruler = 2131165483;
    public static final int pd_search = 2131165484;
    public static final int pd_select = 2131165485;
    /**
     * pd_shadow_131124 comes before pd_shadow_23354 because names compare character by character
     * and '1' is below '2'; the numeric size of the suffix plays no part. Their values 2131165486
     * and 2131165487 keep that order.
     */
    public static final int pd_shadow_131124 = 2131165486;
    public static final int pd_shadow_23354 = 2131165487;
    public static final int pd_shadow_left = 2131165488;
    public static final int pd_shape_btn_bg = 2131165489;
    public static final int pd_shape_btn_bg_related = 2131165490;
    public static final int pd_transform = 2131165491;
    public static final int pd_up_down = 2131165492;
    public static final int pd_windows = 2131165493;
    public static final int popup_bg = 2131165494;
    /**
     * Thirteen values, 2131165495 to 2131165507, go unassigned between popup_bg and this field.
     */
    public static final int shape_dialog_round_white_bg = 2131165508;
    public static final int shape_login_status_cover = 2131165509;
    public static final int shape_login_status_done = 2131165510;
    public static final int shape_login_status_failed = 2131165511;
    public static final int shape_login_status_line_bg = 2131165512;
    public static final int shape_login_status_processing = 2131165513;
    public static final int shape_login_status_triangle_tip = 2131165514;
    public static final int shape_login_status_waiting = 2131165515;
    /**
     * The six values 2131165516 to 2131165521 are skipped between shape_login_status_waiting and
     * this field.
     */
    public static final int toast_debug_bg = 2131165522;
    public static final int tooltip_frame_dark = 2131165525;
    public static final int tooltip_frame_light = 2131165526;
    /**
     * uem_ names sort after tooltip_ because 'u' follows 't'. The uem_ run from 2131165528 to
     * 2131165540 has no gaps, and 2131165527 just before it is unassigned.
     */
    public static final int uem_button_layout_background = 2131165528;
    public static final int uem_fill_blue_btn_background = 2131165529;
    public static final int uem_fill_blue_btn_click_background = 2131165530;
    public static final int uem_fill_blue_btn_disable_background = 2131165531;
    public static final int uem_fill_blue_btn_normal_background = 2131165532;
    public static final int uem_outline_blue_btn_background = 2131165533;
    public static final int uem_outline_blue_btn_click_background = 2131165534;
    public static final int uem_outline_blue_btn_disable_background = 2131165535;
    public static final int uem_outline_blue_btn_normal_background = 2131165536;
    public static final int uem_outline_gray_btn_background = 2131165537;
    public static final int uem_outline_gray_btn_click_background = 2131165538;
    public static final int uem_outline_gray_btn_disable_background = 2131165539;
    public static final int uem_outline_gray_btn_normal_background = 2131165540;
    /**
     * 2131165541 to 2131165543 fall in the gap before white_selector_bg.
     */
    public static final int white_selector_bg = 2131165544;
    public static final int wifi_error = 2131165545;
    public static final int wifi_safe = 2131165546;
    /**
     * Last and largest value, 2131165547. A new name sorting after wifi_success keeps the
     * ascending pattern only if its value is above this one.
     */
    public static final int wifi_success = 2131165547;
}
