/*
 * Gives each drawable name in the program a fixed int value as a public static final field, with
 * no methods and no state that changes at run time. Values rise strictly in declaration order and
 * no two fields share one. Names also run in plain character order, so sorting by name or by value
 * gives the same sequence. Each field is a compile-time constant set from a literal, so javac
 * copies the number into every class that reads it: a changed value only takes effect in callers
 * once they are recompiled.
 */
package app.colors;

/**
 * R资源ID自动生成类
 * 资源类型: drawable
 */
public final class DrawableIds {
    /**
     * From here through abc_vector_test the values run without a break, 2131165190 up to
     * 2131165275, so 86 names hold 86 consecutive ints. Being compile-time constants, these fields
     * may be used as case labels in a switch over a drawable id.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * The numeric tail of a name has no arithmetic tie to its value: abc_btn_check_to_on_mtrl_000
     * is 2131165195 and the _015 field is 2131165196, one apart rather than fifteen.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * Same as the _000/_015 pair: suffixes _00001 and _00012 differ by eleven, but their values
     * 2131165203 and 2131165204 differ by one.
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
    /**
     * Last field of the opening unbroken run; the next value, 2131165276, still follows on by one.
     */
    public static final int abc_vector_test = 2131165275;
    public static final int administrator = 2131165276;
    public static final int app_logo = 2131165277;
    /**
     * The sequence jumps from 2131165277 to 2131165281, skipping three values. The gap between two
     * fields' values therefore does not count the fields declared between them, and adding one to
     * a value need not give another field here.
     */
    public static final int avd_hide_password = 2131165281;
    public static final int avd_show_password = 2131165282;
    public static final int back_icon = 2131165283;
    /**
     * Skips 2131165284 and 2131165285; the five bg_ fields after this take 2131165286 through
     * 2131165290 without a break.
     */
    public static final int bg_first_login_title = 2131165286;
    public static final int bg_green_button = 2131165287;
    public static final int bg_redpoint_button = 2131165288;
    public static final int bg_top_gradient_blue = 2131165289;
    public static final int bg_top_gradient_red = 2131165290;
    /**
     * A jump of five, from 2131165290 to 2131165295. The btn_ fields then skip again between the
     * two checkbox pairs, 2131165296 to 2131165299.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165295;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165296;
    public static final int btn_checkbox_unchecked_mtrl = 2131165299;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165300;
    public static final int btn_radio_off_mtrl = 2131165301;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165302;
    public static final int btn_radio_on_mtrl = 2131165303;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165304;
    /**
     * One value, 2131165305, is skipped before card_bg.
     */
    public static final int card_bg = 2131165306;
    public static final int close_icon = 2131165307;
    public static final int common_dialog_cancel_style = 2131165309;
    public static final int common_dialog_style = 2131165310;
    public static final int corner_blue_bg = 2131165311;
    public static final int corner_company_background = 2131165312;
    public static final int corner_edittext_background = 2131165313;
    public static final int corner_input_background = 2131165314;
    public static final int corner_input_error_background = 2131165315;
    /**
     * Skips 2131165316. design_ fields then run 2131165317 through 2131165322, and the diagnose_
     * and dialog_ fields continue unbroken to fail_grey at 2131165330.
     */
    public static final int design_bottom_navigation_item_background = 2131165317;
    public static final int design_fab_background = 2131165318;
    public static final int design_ic_visibility = 2131165319;
    public static final int design_ic_visibility_off = 2131165320;
    public static final int design_password_eye = 2131165321;
    public static final int design_snackbar_background = 2131165322;
    public static final int diagnose_green_btn_bg = 2131165323;
    public static final int diagnose_grey_btn_bg = 2131165324;
    public static final int diagnose_loading = 2131165325;
    public static final int diagnose_red_btn_bg = 2131165326;
    public static final int dialog_loading = 2131165327;
    public static final int dialog_loading_bg = 2131165328;
    public static final int dialog_simple_bg = 2131165329;
    public static final int fail_grey = 2131165330;
    /**
     * Resumes at 2131165332 after skipping 2131165331, then runs three in a row.
     */
    public static final int flash_app_logo = 2131165332;
    public static final int flash_bottom_tips = 2131165333;
    public static final int flash_title = 2131165334;
    public static final int gd_bg = 2131165336;
    public static final int gesture = 2131165337;
    public static final int gradient_blue_button = 2131165338;
    /**
     * A jump of five, from gradient_blue_button at 2131165338 to 2131165343. Names in this ic_
     * block sort by character code, so ic_diag_strategy comes before ic_diagnostic because the
     * underscore sorts below the letter n.
     */
    public static final int ic_auth_location = 2131165343;
    public static final int ic_back_dark = 2131165344;
    public static final int ic_back_white = 2131165345;
    public static final int ic_caution = 2131165347;
    public static final int ic_checked = 2131165348;
    public static final int ic_close_dark = 2131165349;
    public static final int ic_diag_abnormal = 2131165350;
    public static final int ic_diag_net = 2131165351;
    public static final int ic_diag_ngn = 2131165352;
    public static final int ic_diag_normal = 2131165353;
    public static final int ic_diag_strategy = 2131165354;
    public static final int ic_diagnostic = 2131165355;
    public static final int ic_error = 2131165356;
    public static final int ic_expand = 2131165357;
    public static final int ic_eye = 2131165358;
    public static final int ic_eye_closed = 2131165359;
    /**
     * Skips 2131165360 and 2131165361. Several single-value skips follow in the ic_ block, so
     * neighbouring ic_ fields are not reliably one apart.
     */
    public static final int ic_goto = 2131165362;
    public static final int ic_high_risk = 2131165364;
    public static final int ic_loading = 2131165365;
    public static final int ic_low_risk = 2131165367;
    public static final int ic_middle_risk = 2131165369;
    public static final int ic_mode_menu = 2131165370;
    public static final int ic_more_dark = 2131165371;
    public static final int ic_mtrl_chip_checked_black = 2131165372;
    public static final int ic_mtrl_chip_checked_circle = 2131165373;
    public static final int ic_mtrl_chip_close_circle = 2131165374;
    /**
     * Skips 2131165375; the next field skips 2131165377 in the same way.
     */
    public static final int ic_ngn_no_license = 2131165376;
    public static final int ic_notification_small = 2131165378;
    public static final int ic_reflesh = 2131165380;
    public static final int ic_safe = 2131165382;
    /**
     * A four-value jump from ic_safe at 2131165382 to 2131165386.
     */
    public static final int ic_tri_danger = 2131165386;
    public static final int ic_uem_grey_tiny = 2131165387;
    public static final int ic_unchecked = 2131165388;
    /**
     * icon_ fields follow the ic_ fields because "ic_" sorts below "ico" by character code; their
     * values keep the same ascending order.
     */
    public static final int icon_back = 2131165390;
    public static final int icon_forward = 2131165392;
    public static final int img_caution = 2131165395;
    public static final int img_ioa_logo_left = 2131165397;
    public static final int img_step_done = 2131165398;
    public static final int img_step_excp = 2131165399;
    /**
     * A jump of four from img_step_excp at 2131165399, followed by a jump of seven to logo_small
     * at 2131165410.
     */
    public static final int loading_circle_light = 2131165403;
    public static final int logo_small = 2131165410;
    public static final int main_bg = 2131165411;
    /**
     * main_bottom_card through main_card_safe_bg_white take seven consecutive values, 2131165413
     * to 2131165419.
     */
    public static final int main_bottom_card = 2131165413;
    public static final int main_card_bottom_button = 2131165414;
    public static final int main_card_bottom_button_disable = 2131165415;
    public static final int main_card_bottom_button_normal = 2131165416;
    public static final int main_card_safe_bg = 2131165417;
    public static final int main_card_safe_bg_blue = 2131165418;
    public static final int main_card_safe_bg_white = 2131165419;
    /**
     * The main_dialog_ fields take 2131165421 to 2131165425 without a break, after skipping
     * 2131165420.
     */
    public static final int main_dialog_black_border = 2131165421;
    public static final int main_dialog_check = 2131165422;
    public static final int main_dialog_open_noti = 2131165423;
    public static final int main_dialog_open_noti_cancel = 2131165424;
    public static final int main_dialog_radio_bg = 2131165425;
    public static final int main_gradient_blue_button = 2131165429;
    public static final int main_header_scan = 2131165430;
    public static final int main_header_status_button = 2131165431;
    /**
     * The widest jump in the sequence: from main_header_status_button at 2131165431 to 2131165439,
     * eight apart.
     */
    public static final int main_risk_item_button = 2131165439;
    public static final int manual_mode = 2131165440;
    public static final int more = 2131165441;
    public static final int mtrl_snackbar_background = 2131165443;
    public static final int mtrl_tabs_default_indicator = 2131165444;
    public static final int navigation_empty_icon = 2131165445;
    /**
     * Starts the longest unbroken run: from here to popup_bg the values go 2131165447 through
     * 2131165494, 48 fields with no skip.
     */
    public static final int no_data_btn_bg = 2131165447;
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
    /**
     * The pd_ fields hold 34 consecutive values, 2131165460 to 2131165493, in name order.
     */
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
     * Ordering is by characters, not by the number in the name: pd_shadow_131124 (2131165486)
     * sorts below pd_shadow_23354 (2131165487) because '1' sorts below '2', even though 131124 is
     * the larger number.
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
     * Resumes at 2131165498 after a gap of four from popup_bg; the safe_mode fields and scan then
     * take five consecutive values.
     */
    public static final int safe_mode = 2131165498;
    public static final int safe_mode_bg = 2131165499;
    public static final int safe_mode_ioa_logo = 2131165500;
    public static final int safe_mode_welcome_ioa = 2131165501;
    public static final int scan = 2131165502;
    /**
     * Skips 2131165503 and 2131165504. setting comes after set_select_icon because the underscore
     * sorts below 't'.
     */
    public static final int set_select_icon = 2131165505;
    public static final int setting = 2131165506;
    /**
     * Skips 2131165507; the shape_ fields then take eight consecutive values ending at 2131165515.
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
     * The switch_ fields start at 2131165518 after two skipped values and run three in a row.
     */
    public static final int switch_track_off = 2131165518;
    public static final int switch_track_on = 2131165519;
    public static final int switch_track_selector = 2131165520;
    /**
     * Resumes at 2131165522 and runs five in a row through tooltip_frame_light at 2131165526.
     */
    public static final int toast_debug_bg = 2131165522;
    public static final int toggle_dot = 2131165523;
    public static final int token_progress_bg = 2131165524;
    public static final int tooltip_frame_dark = 2131165525;
    public static final int tooltip_frame_light = 2131165526;
    /**
     * The uem_ fields take 13 consecutive values, 2131165528 to 2131165540. Within each colour
     * group the plain _background name sorts before its click, disable and normal variants because
     * "b" sorts below "c", "d" and "n".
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
     * Skips three values, 2131165541 to 2131165543, before the final run.
     */
    public static final int white_selector_bg = 2131165544;
    public static final int wifi_error = 2131165545;
    public static final int wifi_safe = 2131165546;
    /**
     * Highest value in the class. The last four fields run 2131165544 to 2131165547 without a
     * break, so the whole set spans 2131165190 to 2131165547 with gaps along the way.
     */
    public static final int wifi_success = 2131165547;
}
