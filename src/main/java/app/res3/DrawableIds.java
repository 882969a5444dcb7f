/*
 * Maps drawable resource names to fixed int identifiers, with one public static final int per name
 * and no methods or instance state. Every value carries the same 0x7f07 high part, and the values
 * rise strictly in declaration order, so no two fields share a value. Declaration order also
 * follows the alphabetical order of the names. Most fields get a literal in their declaration,
 * which makes them compile-time constants that javac copies into any class that reads them. Six
 * fields are blank finals filled by the static block at the end, so reads of those six stay real
 * field accesses, and the first such read runs this class's initializer.
 */
package app.res3;

/**
 * Holds only static constants and, being final, cannot be subclassed, so callers reach every field
 * through the class name. When adding an entry, give it a value no other field uses and place it
 * so that names and values both keep their ascending order. Gaps already exist between neighbours,
 * for example abc_vector_test at 0x7f07005b is followed by audio at 0x7f07005f, so a missing
 * number in a run does not point to a missing field. Changing a literal value here does not reach
 * classes already compiled against the old value until they are recompiled, because javac inlined
 * it into them.
 */
public final class DrawableIds {

    /**
     * @drawable/abc_ab_share_pack_mtrl_alpha
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

    /**
     * @drawable/abc_action_bar_item_background_material
     */
    public static final int abc_action_bar_item_background_material = 0x7f070007;

    /**
     * @drawable/abc_btn_borderless_material
     */
    public static final int abc_btn_borderless_material = 0x7f070008;

    /**
     * @drawable/abc_btn_check_material
     */
    public static final int abc_btn_check_material = 0x7f070009;

    /**
     * @drawable/abc_btn_check_material_anim
     */
    public static final int abc_btn_check_material_anim = 0x7f07000a;

    /**
     * @drawable/abc_btn_check_to_on_mtrl_000
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

    /**
     * @drawable/abc_btn_check_to_on_mtrl_015
     */
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

    /**
     * @drawable/abc_btn_colored_material
     */
    public static final int abc_btn_colored_material = 0x7f07000d;

    /**
     * @drawable/abc_btn_default_mtrl_shape
     */
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;

    /**
     * @drawable/abc_btn_radio_material
     */
    public static final int abc_btn_radio_material = 0x7f07000f;

    /**
     * @drawable/abc_btn_radio_material_anim
     */
    public static final int abc_btn_radio_material_anim = 0x7f070010;

    /**
     * @drawable/abc_btn_radio_to_on_mtrl_000
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

    /**
     * @drawable/abc_btn_radio_to_on_mtrl_015
     */
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

    /**
     * @drawable/abc_btn_switch_to_on_mtrl_00001
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

    /**
     * @drawable/abc_btn_switch_to_on_mtrl_00012
     */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

    /**
     * @drawable/abc_cab_background_internal_bg
     */
    public static final int abc_cab_background_internal_bg = 0x7f070015;

    /**
     * @drawable/abc_cab_background_top_material
     */
    public static final int abc_cab_background_top_material = 0x7f070016;

    /**
     * @drawable/abc_cab_background_top_mtrl_alpha
     */
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;

    /**
     * @drawable/abc_control_background_material
     */
    public static final int abc_control_background_material = 0x7f070018;

    /**
     * @drawable/abc_dialog_material_background
     */
    public static final int abc_dialog_material_background = 0x7f070019;

    /**
     * @drawable/abc_edit_text_material
     */
    public static final int abc_edit_text_material = 0x7f07001a;

    /**
     * @drawable/abc_ic_ab_back_material
     */
    public static final int abc_ic_ab_back_material = 0x7f07001b;

    /**
     * @drawable/abc_ic_arrow_drop_right_black_24dp
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

    /**
     * @drawable/abc_ic_clear_material
     */
    public static final int abc_ic_clear_material = 0x7f07001d;

    /**
     * @drawable/abc_ic_commit_search_api_mtrl_alpha
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;

    /**
     * @drawable/abc_ic_go_search_api_material
     */
    public static final int abc_ic_go_search_api_material = 0x7f07001f;

    /**
     * @drawable/abc_ic_menu_copy_mtrl_am_alpha
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;

    /**
     * @drawable/abc_ic_menu_cut_mtrl_alpha
     */
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;

    /**
     * @drawable/abc_ic_menu_overflow_material
     */
    public static final int abc_ic_menu_overflow_material = 0x7f070022;

    /**
     * @drawable/abc_ic_menu_paste_mtrl_am_alpha
     */
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;

    /**
     * @drawable/abc_ic_menu_selectall_mtrl_alpha
     */
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;

    /**
     * @drawable/abc_ic_menu_share_mtrl_alpha
     */
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;

    /**
     * @drawable/abc_ic_search_api_material
     */
    public static final int abc_ic_search_api_material = 0x7f070026;

    /**
     * @drawable/abc_ic_star_black_16dp
     */
    public static final int abc_ic_star_black_16dp = 0x7f070027;

    /**
     * @drawable/abc_ic_star_black_36dp
     */
    public static final int abc_ic_star_black_36dp = 0x7f070028;

    /**
     * @drawable/abc_ic_star_black_48dp
     */
    public static final int abc_ic_star_black_48dp = 0x7f070029;

    /**
     * @drawable/abc_ic_star_half_black_16dp
     */
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;

    /**
     * @drawable/abc_ic_star_half_black_36dp
     */
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;

    /**
     * @drawable/abc_ic_star_half_black_48dp
     */
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;

    /**
     * @drawable/abc_ic_voice_search_api_material
     */
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;

    /**
     * @drawable/abc_item_background_holo_dark
     */
    public static final int abc_item_background_holo_dark = 0x7f07002e;

    /**
     * @drawable/abc_item_background_holo_light
     */
    public static final int abc_item_background_holo_light = 0x7f07002f;

    /**
     * @drawable/abc_list_divider_material
     */
    public static final int abc_list_divider_material = 0x7f070030;

    /**
     * @drawable/abc_list_divider_mtrl_alpha
     */
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;

    /**
     * @drawable/abc_list_focused_holo
     */
    public static final int abc_list_focused_holo = 0x7f070032;

    /**
     * @drawable/abc_list_longpressed_holo
     */
    public static final int abc_list_longpressed_holo = 0x7f070033;

    /**
     * @drawable/abc_list_pressed_holo_dark
     */
    public static final int abc_list_pressed_holo_dark = 0x7f070034;

    /**
     * @drawable/abc_list_pressed_holo_light
     */
    public static final int abc_list_pressed_holo_light = 0x7f070035;

    /**
     * @drawable/abc_list_selector_background_transition_holo_dark
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;

    /**
     * @drawable/abc_list_selector_background_transition_holo_light
     */
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;

    /**
     * @drawable/abc_list_selector_disabled_holo_dark
     */
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;

    /**
     * @drawable/abc_list_selector_disabled_holo_light
     */
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;

    /**
     * @drawable/abc_list_selector_holo_dark
     */
    public static final int abc_list_selector_holo_dark = 0x7f07003a;

    /**
     * @drawable/abc_list_selector_holo_light
     */
    public static final int abc_list_selector_holo_light = 0x7f07003b;

    /**
     * @drawable/abc_menu_hardkey_panel_mtrl_mult
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;

    /**
     * @drawable/abc_popup_background_mtrl_mult
     */
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;

    /**
     * @drawable/abc_ratingbar_indicator_material
     */
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;

    /**
     * @drawable/abc_ratingbar_material
     */
    public static final int abc_ratingbar_material = 0x7f07003f;

    /**
     * @drawable/abc_ratingbar_small_material
     */
    public static final int abc_ratingbar_small_material = 0x7f070040;

    /**
     * @drawable/abc_scrubber_control_off_mtrl_alpha
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;

    /**
     * @drawable/abc_scrubber_control_to_pressed_mtrl_000
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;

    /**
     * @drawable/abc_scrubber_control_to_pressed_mtrl_005
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;

    /**
     * @drawable/abc_scrubber_primary_mtrl_alpha
     */
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;

    /**
     * @drawable/abc_scrubber_track_mtrl_alpha
     */
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;

    /**
     * @drawable/abc_seekbar_thumb_material
     */
    public static final int abc_seekbar_thumb_material = 0x7f070046;

    /**
     * @drawable/abc_seekbar_tick_mark_material
     */
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;

    /**
     * @drawable/abc_seekbar_track_material
     */
    public static final int abc_seekbar_track_material = 0x7f070048;

    /**
     * @drawable/abc_spinner_mtrl_am_alpha
     */
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;

    /**
     * @drawable/abc_spinner_textfield_background_material
     */
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;

    /**
     * @drawable/abc_switch_thumb_material
     */
    public static final int abc_switch_thumb_material = 0x7f07004b;

    /**
     * @drawable/abc_switch_track_mtrl_alpha
     */
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;

    /**
     * @drawable/abc_tab_indicator_material
     */
    public static final int abc_tab_indicator_material = 0x7f07004d;

    /**
     * @drawable/abc_tab_indicator_mtrl_alpha
     */
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;

    /**
     * @drawable/abc_text_cursor_material
     */
    public static final int abc_text_cursor_material = 0x7f07004f;

    /**
     * @drawable/abc_text_select_handle_left_mtrl_dark
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;

    /**
     * @drawable/abc_text_select_handle_left_mtrl_light
     */
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;

    /**
     * @drawable/abc_text_select_handle_middle_mtrl_dark
     */
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;

    /**
     * @drawable/abc_text_select_handle_middle_mtrl_light
     */
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;

    /**
     * @drawable/abc_text_select_handle_right_mtrl_dark
     */
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;

    /**
     * @drawable/abc_text_select_handle_right_mtrl_light
     */
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;

    /**
     * @drawable/abc_textfield_activated_mtrl_alpha
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;

    /**
     * @drawable/abc_textfield_default_mtrl_alpha
     */
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;

    /**
     * @drawable/abc_textfield_search_activated_mtrl_alpha
     */
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;

    /**
     * @drawable/abc_textfield_search_default_mtrl_alpha
     */
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;

    /**
     * @drawable/abc_textfield_search_material
     */
    public static final int abc_textfield_search_material = 0x7f07005a;

    /**
     * @drawable/abc_vector_test
     */
    public static final int abc_vector_test = 0x7f07005b;

    /**
     * @drawable/audio
     */
    public static final int audio = 0x7f07005f;

    /**
     * @drawable/audios
     */
    public static final int audios = 0x7f070060;

    /**
     * @drawable/avd_hide_password
     */
    public static final int avd_hide_password = 0x7f070061;

    /**
     * @drawable/avd_show_password
     */
    public static final int avd_show_password = 0x7f070062;

    /**
     * @drawable/back_icon
     */
    public static final int back_icon = 0x7f070063;

    /**
     * @drawable/bar_back
     */
    public static final int bar_back;

    /**
     * @drawable/bar_close
     */
    public static final int bar_close;

    /**
     * @drawable/bg_first_login_title
     */
    public static final int bg_first_login_title = 0x7f070066;

    /**
     * @drawable/bg_top_gradient_blue
     */
    public static final int bg_top_gradient_blue = 0x7f070069;

    /**
     * @drawable/bg_top_gradient_red
     */
    public static final int bg_top_gradient_red = 0x7f07006a;

    /**
     * @drawable/bottom_dialog_bg
     */
    public static final int bottom_dialog_bg = 0x7f07006b;

    /**
     * @drawable/bottombar_background
     */
    public static final int bottombar_background = 0x7f07006c;

    /**
     * @drawable/browser_top_shadow_bg
     */
    public static final int browser_top_shadow_bg = 0x7f07006d;

    /**
     * @drawable/btn_checkbox_checked_mtrl
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07006f;

    /**
     * @drawable/btn_checkbox_checked_to_unchecked_mtrl_animation
     */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070070;

    /**
     * @drawable/btn_checkbox_unchecked_mtrl
     */
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070073;

    /**
     * @drawable/btn_checkbox_unchecked_to_checked_mtrl_animation
     */
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070074;

    /**
     * @drawable/btn_radio_off_mtrl
     */
    public static final int btn_radio_off_mtrl = 0x7f070075;

    /**
     * @drawable/btn_radio_off_to_on_mtrl_animation
     */
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070076;

    /**
     * @drawable/btn_radio_on_mtrl
     */
    public static final int btn_radio_on_mtrl = 0x7f070077;

    /**
     * @drawable/btn_radio_on_to_off_mtrl_animation
     */
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070078;

    /**
     * @drawable/camera
     */
    public static final int camera = 0x7f070079;

    /**
     * @drawable/close_icon
     */
    public static final int close_icon = 0x7f07007b;

    /**
     * @drawable/common_dialog_cancel_style
     */
    public static final int common_dialog_cancel_style = 0x7f07007d;

    /**
     * @drawable/common_dialog_style
     */
    public static final int common_dialog_style = 0x7f07007e;

    /**
     * @drawable/design_bottom_navigation_item_background
     */
    public static final int design_bottom_navigation_item_background = 0x7f070085;

    /**
     * @drawable/design_fab_background
     */
    public static final int design_fab_background = 0x7f070086;

    /**
     * @drawable/design_ic_visibility
     */
    public static final int design_ic_visibility = 0x7f070087;

    /**
     * @drawable/design_ic_visibility_off
     */
    public static final int design_ic_visibility_off = 0x7f070088;

    /**
     * @drawable/design_password_eye
     */
    public static final int design_password_eye = 0x7f070089;

    /**
     * @drawable/design_snackbar_background
     */
    public static final int design_snackbar_background = 0x7f07008a;

    /**
     * @drawable/dialog_loading
     */
    public static final int dialog_loading = 0x7f07008f;

    /**
     * @drawable/dialog_loading_bg
     */
    public static final int dialog_loading_bg = 0x7f070090;

    /**
     * @drawable/dialog_simple_bg
     */
    public static final int dialog_simple_bg = 0x7f070091;

    /**
     * @drawable/files
     */
    public static final int files = 0x7f070093;

    /**
     * @drawable/gallery
     */
    public static final int gallery = 0x7f070097;

    /**
     * @drawable/gd_bg
     */
    public static final int gd_bg = 0x7f070098;

    /**
     * @drawable/gradient_blue_button
     */
    public static final int gradient_blue_button = 0x7f07009a;

    /**
     * @drawable/h5_err
     */
    public static final int h5_err = 0x7f07009b;

    /**
     * @drawable/ic_auth_location
     */
    public static final int ic_auth_location = 0x7f07009f;

    /**
     * @drawable/ic_back_white
     */
    public static final int ic_back_white = 0x7f0700a1;

    /**
     * @drawable/ic_close_dark
     */
    public static final int ic_close_dark;

    /**
     * @drawable/ic_font_dark
     */
    public static final int ic_font_dark = 0x7f0700b1;

    /**
     * @drawable/ic_more_dark
     */
    public static final int ic_more_dark;

    /**
     * @drawable/ic_mtrl_chip_checked_black
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f0700bc;

    /**
     * @drawable/ic_mtrl_chip_checked_circle
     */
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700bd;

    /**
     * @drawable/ic_mtrl_chip_close_circle
     */
    public static final int ic_mtrl_chip_close_circle = 0x7f0700be;

    /**
     * @drawable/ic_refresh_dark
     */
    public static final int ic_refresh_dark = 0x7f0700c5;

    /**
     * @drawable/ic_uem_grey_tiny
     */
    public static final int ic_uem_grey_tiny = 0x7f0700cb;

    /**
     * @drawable/icon_back
     */
    public static final int icon_back;

    /**
     * @drawable/icon_fail
     */
    public static final int icon_fail = 0x7f0700cf;

    /**
     * @drawable/icon_forward
     */
    public static final int icon_forward;

    /**
     * @drawable/icon_reload
     */
    public static final int icon_reload = 0x7f0700d1;

    /**
     * @drawable/icon_ripple_selector
     */
    public static final int icon_ripple_selector = 0x7f0700d2;

    /**
     * @drawable/img_step_done
     */
    public static final int img_step_done = 0x7f0700d6;

    /**
     * @drawable/img_step_excp
     */
    public static final int img_step_excp = 0x7f0700d7;

    /**
     * @drawable/loading_bg
     */
    public static final int loading_bg = 0x7f0700da;

    /**
     * @drawable/loading_circle_light
     */
    public static final int loading_circle_light = 0x7f0700db;

    /**
     * @drawable/more
     */
    public static final int more = 0x7f070101;

    /**
     * @drawable/mtrl_snackbar_background
     */
    public static final int mtrl_snackbar_background = 0x7f070103;

    /**
     * @drawable/mtrl_tabs_default_indicator
     */
    public static final int mtrl_tabs_default_indicator = 0x7f070104;

    /**
     * @drawable/navigation_empty_icon
     */
    public static final int navigation_empty_icon = 0x7f070105;

    /**
     * @drawable/notification_action_background
     */
    public static final int notification_action_background = 0x7f070108;

    /**
     * @drawable/notification_bg
     */
    public static final int notification_bg = 0x7f070109;

    /**
     * @drawable/notification_bg_low
     */
    public static final int notification_bg_low = 0x7f07010a;

    /**
     * @drawable/notification_bg_low_normal
     */
    public static final int notification_bg_low_normal = 0x7f07010b;

    /**
     * @drawable/notification_bg_low_pressed
     */
    public static final int notification_bg_low_pressed = 0x7f07010c;

    /**
     * @drawable/notification_bg_normal
     */
    public static final int notification_bg_normal = 0x7f07010d;

    /**
     * @drawable/notification_bg_normal_pressed
     */
    public static final int notification_bg_normal_pressed = 0x7f07010e;

    /**
     * @drawable/notification_icon_background
     */
    public static final int notification_icon_background = 0x7f07010f;

    /**
     * @drawable/notification_template_icon_bg
     */
    public static final int notification_template_icon_bg = 0x7f070110;

    /**
     * @drawable/notification_template_icon_low_bg
     */
    public static final int notification_template_icon_low_bg = 0x7f070111;

    /**
     * @drawable/notification_tile_bg
     */
    public static final int notification_tile_bg = 0x7f070112;

    /**
     * @drawable/notify_panel_notification_icon_bg
     */
    public static final int notify_panel_notification_icon_bg = 0x7f070113;

    /**
     * @drawable/pd_add
     */
    public static final int pd_add = 0x7f070114;

    /**
     * @drawable/pd_bug
     */
    public static final int pd_bug = 0x7f070115;

    /**
     * @drawable/pd_close
     */
    public static final int pd_close = 0x7f070116;

    /**
     * @drawable/pd_collapse
     */
    public static final int pd_collapse = 0x7f070117;

    /**
     * @drawable/pd_config
     */
    public static final int pd_config = 0x7f070118;

    /**
     * @drawable/pd_delete
     */
    public static final int pd_delete = 0x7f070119;

    /**
     * @drawable/pd_disk
     */
    public static final int pd_disk = 0x7f07011a;

    /**
     * @drawable/pd_done
     */
    public static final int pd_done = 0x7f07011b;

    /**
     * @drawable/pd_drag
     */
    public static final int pd_drag = 0x7f07011c;

    /**
     * @drawable/pd_edit
     */
    public static final int pd_edit = 0x7f07011d;

    /**
     * @drawable/pd_error
     */
    public static final int pd_error = 0x7f07011e;

    /**
     * @drawable/pd_expand
     */
    public static final int pd_expand = 0x7f07011f;

    /**
     * @drawable/pd_grid
     */
    public static final int pd_grid = 0x7f070120;

    /**
     * @drawable/pd_help
     */
    public static final int pd_help = 0x7f070121;

    /**
     * @drawable/pd_history
     */
    public static final int pd_history = 0x7f070122;

    /**
     * @drawable/pd_image
     */
    public static final int pd_image = 0x7f070123;

    /**
     * @drawable/pd_info
     */
    public static final int pd_info = 0x7f070124;

    /**
     * @drawable/pd_layer
     */
    public static final int pd_layer = 0x7f070125;

    /**
     * @drawable/pd_map
     */
    public static final int pd_map = 0x7f070126;

    /**
     * @drawable/pd_more
     */
    public static final int pd_more = 0x7f070127;

    /**
     * @drawable/pd_network
     */
    public static final int pd_network = 0x7f070128;

    /**
     * @drawable/pd_play
     */
    public static final int pd_play = 0x7f070129;

    /**
     * @drawable/pd_right
     */
    public static final int pd_right = 0x7f07012a;

    /**
     * @drawable/pd_ruler
     */
    public static final int pd_ruler = 0x7f07012b;

    /**
     * @drawable/pd_search
     */
    public static final int pd_search = 0x7f07012c;

    /**
     * @drawable/pd_select
     */
    public static final int pd_select = 0x7f07012d;

    /**
     * @drawable/pd_shadow_131124
     */
    public static final int pd_shadow_131124 = 0x7f07012e;

    /**
     * @drawable/pd_shadow_23354
     */
    public static final int pd_shadow_23354 = 0x7f07012f;

    /**
     * @drawable/pd_shadow_left
     */
    public static final int pd_shadow_left = 0x7f070130;

    /**
     * @drawable/pd_shape_btn_bg
     */
    public static final int pd_shape_btn_bg = 0x7f070131;

    /**
     * @drawable/pd_shape_btn_bg_related
     */
    public static final int pd_shape_btn_bg_related = 0x7f070132;

    /**
     * @drawable/pd_transform
     */
    public static final int pd_transform = 0x7f070133;

    /**
     * @drawable/pd_up_down
     */
    public static final int pd_up_down = 0x7f070134;

    /**
     * @drawable/pd_windows
     */
    public static final int pd_windows = 0x7f070135;

    /**
     * @drawable/popup_bg
     */
    public static final int popup_bg = 0x7f070136;

    /**
     * @drawable/shadow_bg
     */
    public static final int shadow_bg = 0x7f070143;

    /**
     * @drawable/shape_dialog_round_white_bg
     */
    public static final int shape_dialog_round_white_bg = 0x7f070144;

    /**
     * @drawable/shape_login_status_cover
     */
    public static final int shape_login_status_cover = 0x7f070145;

    /**
     * @drawable/shape_login_status_done
     */
    public static final int shape_login_status_done = 0x7f070146;

    /**
     * @drawable/shape_login_status_failed
     */
    public static final int shape_login_status_failed = 0x7f070147;

    /**
     * @drawable/shape_login_status_line_bg
     */
    public static final int shape_login_status_line_bg = 0x7f070148;

    /**
     * @drawable/shape_login_status_processing
     */
    public static final int shape_login_status_processing = 0x7f070149;

    /**
     * @drawable/shape_login_status_triangle_tip
     */
    public static final int shape_login_status_triangle_tip = 0x7f07014a;

    /**
     * @drawable/shape_login_status_waiting
     */
    public static final int shape_login_status_waiting = 0x7f07014b;

    /**
     * @drawable/sheet_bg
     */
    public static final int sheet_bg = 0x7f07014c;

    /**
     * @drawable/sheet_btn
     */
    public static final int sheet_btn = 0x7f07014d;

    /**
     * @drawable/toast_debug_bg
     */
    public static final int toast_debug_bg = 0x7f070152;

    /**
     * @drawable/tooltip_frame_dark
     */
    public static final int tooltip_frame_dark = 0x7f070155;

    /**
     * @drawable/tooltip_frame_light
     */
    public static final int tooltip_frame_light = 0x7f070156;

    /**
     * @drawable/uem_button_layout_background
     */
    public static final int uem_button_layout_background = 0x7f070158;

    /**
     * @drawable/uem_fill_blue_btn_background
     */
    public static final int uem_fill_blue_btn_background = 0x7f070159;

    /**
     * @drawable/uem_fill_blue_btn_click_background
     */
    public static final int uem_fill_blue_btn_click_background = 0x7f07015a;

    /**
     * @drawable/uem_fill_blue_btn_disable_background
     */
    public static final int uem_fill_blue_btn_disable_background = 0x7f07015b;

    /**
     * @drawable/uem_fill_blue_btn_normal_background
     */
    public static final int uem_fill_blue_btn_normal_background = 0x7f07015c;

    /**
     * @drawable/uem_outline_blue_btn_background
     */
    public static final int uem_outline_blue_btn_background = 0x7f07015d;

    /**
     * @drawable/uem_outline_blue_btn_click_background
     */
    public static final int uem_outline_blue_btn_click_background = 0x7f07015e;

    /**
     * @drawable/uem_outline_blue_btn_disable_background
     */
    public static final int uem_outline_blue_btn_disable_background = 0x7f07015f;

    /**
     * @drawable/uem_outline_blue_btn_normal_background
     */
    public static final int uem_outline_blue_btn_normal_background = 0x7f070160;

    /**
     * @drawable/uem_outline_gray_btn_background
     */
    public static final int uem_outline_gray_btn_background = 0x7f070161;

    /**
     * @drawable/uem_outline_gray_btn_click_background
     */
    public static final int uem_outline_gray_btn_click_background = 0x7f070162;

    /**
     * @drawable/uem_outline_gray_btn_disable_background
     */
    public static final int uem_outline_gray_btn_disable_background = 0x7f070163;

    /**
     * @drawable/uem_outline_gray_btn_normal_background
     */
    public static final int uem_outline_gray_btn_normal_background = 0x7f070164;

    /**
     * @drawable/video
     */
    public static final int video = 0x7f070166;

    /**
     * @drawable/videos
     */
    public static final int videos = 0x7f070167;

    /**
     * @drawable/white_selector_bg
     */
    public static final int white_selector_bg = 0x7f070168;

    // Assigned at class load, so these are not compile-time constants.
    static {
        // Java requires each blank static final field to be definitely assigned exactly once in
        // static initialization, so deleting this line, or assigning bar_back a second time
        // anywhere, is a compile error. The value 0x7f070064 puts bar_back directly after
        // back_icon at 0x7f070063, which keeps the ascending order of the declarations intact.
        bar_back = 0x7f070064;
        // bar_close takes 0x7f070065, the slot just before bg_first_login_title at 0x7f070066.
        // Because bar_close is not a compile-time constant, it cannot appear as a case label in a
        // switch statement or as an annotation element value. Code that dispatches on drawable ids
        // has to test this field with ordinary comparisons, such as an if chain, rather than a
        // case label.
        bar_close = 0x7f070065;
        // ic_close_dark gets 0x7f0700a5, which sits between ic_back_white at 0x7f0700a1 and
        // ic_font_dark at 0x7f0700b1 and matches its place in the declaration order. The first
        // read of this field from another class triggers initialization of DrawableIds if that has
        // not happened yet. Initialization runs this whole static block, so all six assignments
        // are done before the value is returned.
        ic_close_dark = 0x7f0700a5;
        // ic_more_dark gets 0x7f0700bb, one below ic_mtrl_chip_checked_black at 0x7f0700bc and
        // above ic_font_dark at 0x7f0700b1. Since callers read this field at run time instead of
        // holding a copied literal, changing the number here changes what they see on the next
        // class load without recompiling them. The literal-initialized fields in this class do not
        // behave that way.
        ic_more_dark = 0x7f0700bb;
        // icon_back gets 0x7f0700ce, which lies after ic_uem_grey_tiny at 0x7f0700cb and directly
        // before icon_fail at 0x7f0700cf. The assignment follows the same exactly-once rule as the
        // other five, so any new blank final field added above also needs its own single
        // assignment here.
        icon_back = 0x7f0700ce;
        // icon_forward gets 0x7f0700d0, filling the slot between icon_fail at 0x7f0700cf and
        // icon_reload at 0x7f0700d1. None of the six assignments reads another field, so their
        // order inside this block does not affect the results and they can be reordered freely.
        // The values must still stay distinct from every literal above.
        icon_forward = 0x7f0700d0;
    }
}
