/*
 * Declares a flat table of named int constants, one per field, with no methods and no instance
 * state. Read top to bottom, the names sort in ASCII order, with the uppercase UEM_ names before
 * all lowercase ones, and the values rise strictly in the same order, so no two fields share a
 * value. Most fields are compile-time constants that the Java compiler copies into any class that
 * reads them. Three fields get their values in the static block at the end instead, so callers
 * read those from this class at run time.
 */
package app.resources3;

/**
 * The class is final, so the table can't be subclassed. It declares no constructor, so Java
 * supplies a public no-argument one, but an instance carries nothing because every field is
 * static.
 */
public final class ColorResources {
    /**
     * The UEM_ block holds eighteen consecutive values, from 2131034112 here up to 2131034129 for
     * UEM_white_80, rising by one on each line.
     */
    public static final int UEM_black_50 = 2131034112;
    public static final int UEM_blue = 2131034113;
    public static final int UEM_blue_50 = 2131034114;
    public static final int UEM_blue_pressed = 2131034115;
    public static final int UEM_click_color = 2131034116;
    public static final int UEM_deep_gray = 2131034117;
    public static final int UEM_deep_gray_20 = 2131034118;
    public static final int UEM_deep_gray_50 = 2131034119;
    public static final int UEM_deep_gray_60 = 2131034120;
    public static final int UEM_deep_gray_80 = 2131034121;
    public static final int UEM_not_pure_white = 2131034122;
    public static final int UEM_red = 2131034123;
    public static final int UEM_transparent = 2131034124;
    public static final int UEM_white = 2131034125;
    public static final int UEM_white_20 = 2131034126;
    public static final int UEM_white_50 = 2131034127;
    public static final int UEM_white_60 = 2131034128;
    public static final int UEM_white_80 = 2131034129;
    /**
     * The abc_ block carries straight on from UEM_white_80, starting at 2131034130, so the two
     * blocks run without a break up to 2131034134.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034130;
    public static final int abc_background_cache_hint_selector_material_light = 2131034131;
    public static final int abc_btn_colored_borderless_text_material = 2131034132;
    public static final int abc_btn_colored_text_material = 2131034133;
    public static final int abc_color_highlight_material = 2131034134;
    /**
     * Here the sequence jumps by three, from 2131034134 on the line above to 2131034137. From
     * there it climbs by one on each line to 2131034154 for abc_tint_switch_track.
     */
    public static final int abc_hint_foreground_material_dark = 2131034137;
    public static final int abc_hint_foreground_material_light = 2131034138;
    public static final int abc_primary_text_disable_only_material_dark = 2131034139;
    public static final int abc_primary_text_disable_only_material_light = 2131034140;
    public static final int abc_primary_text_material_dark = 2131034141;
    public static final int abc_primary_text_material_light = 2131034142;
    public static final int abc_search_url_text = 2131034143;
    public static final int abc_search_url_text_normal = 2131034144;
    public static final int abc_search_url_text_pressed = 2131034145;
    public static final int abc_search_url_text_selected = 2131034146;
    public static final int abc_secondary_text_material_dark = 2131034147;
    public static final int abc_secondary_text_material_light = 2131034148;
    public static final int abc_tint_btn_checkable = 2131034149;
    public static final int abc_tint_default = 2131034150;
    public static final int abc_tint_edittext = 2131034151;
    public static final int abc_tint_seek_thumb = 2131034152;
    public static final int abc_tint_spinner = 2131034153;
    public static final int abc_tint_switch_track = 2131034154;
    /**
     * The two accent_ values, 2131034155 and 2131034156, follow abc_tint_switch_track with no gap.
     */
    public static final int accent_material_dark = 2131034155;
    public static final int accent_material_light = 2131034156;
    /**
     * The sequence jumps from 2131034156 to 2131034159. The nine app_color_blue values then run
     * one by one up to 2131034167.
     */
    public static final int app_color_blue = 2131034159;
    public static final int app_color_blue_2 = 2131034160;
    public static final int app_color_blue_2_disabled = 2131034161;
    public static final int app_color_blue_2_pressed = 2131034162;
    public static final int app_color_blue_3 = 2131034163;
    public static final int app_color_blue_3_disabled = 2131034164;
    public static final int app_color_blue_3_pressed = 2131034165;
    public static final int app_color_blue_disabled = 2131034166;
    public static final int app_color_blue_pressed = 2131034167;
    /**
     * After a jump of three from 2131034167, one unbroken run starts at 2131034170 and continues
     * through colorPrimaryDark at 2131034190.
     */
    public static final int background_floating_material_dark = 2131034170;
    public static final int background_floating_material_light = 2131034171;
    public static final int background_material_dark = 2131034172;
    public static final int background_material_light = 2131034173;
    /**
     * black sits at 2131034174, between background_material_light at 2131034173 and the
     * bright_foreground_ run at 2131034175, because "bl" sorts after "ba" and before "br".
     */
    public static final int black = 2131034174;
    public static final int bright_foreground_disabled_material_dark = 2131034175;
    public static final int bright_foreground_disabled_material_light = 2131034176;
    public static final int bright_foreground_inverse_material_dark = 2131034177;
    public static final int bright_foreground_inverse_material_light = 2131034178;
    public static final int bright_foreground_material_dark = 2131034179;
    public static final int bright_foreground_material_light = 2131034180;
    public static final int button_material_dark = 2131034181;
    public static final int button_material_light = 2131034182;
    public static final int cardview_dark_background = 2131034183;
    public static final int cardview_light_background = 2131034184;
    public static final int cardview_shadow_end_color = 2131034185;
    public static final int cardview_shadow_start_color = 2131034186;
    /**
     * colorPrimary7f sorts before colorPrimaryDark because '7' is lower than 'D' in ASCII. Their
     * values, 2131034189 and 2131034190, follow the same order.
     */
    public static final int colorAccent = 2131034187;
    public static final int colorPrimary = 2131034188;
    public static final int colorPrimary7f = 2131034189;
    public static final int colorPrimaryDark = 2131034190;
    /**
     * These three are blank finals with no initializer here, so Java requires each to be assigned
     * exactly once before class initialization ends, which the static block does. They are not
     * constant expressions, so they can't serve as switch case labels or annotation values. Other
     * classes read them at run time instead of inlining them, and the first read triggers
     * initialization of this class.
     */
    public static final int color_bottom_bar;
    public static final int color_indicator;
    public static final int color_toolbar_bg;
    /**
     * The design_ run resumes at 2131034201, three above the 2131034198 that the static block
     * gives color_toolbar_bg, so the order stays ascending across those assignments. It runs to
     * 2131034213.
     */
    public static final int design_bottom_navigation_shadow_color = 2131034201;
    public static final int design_default_color_primary = 2131034202;
    public static final int design_default_color_primary_dark = 2131034203;
    public static final int design_error = 2131034204;
    public static final int design_fab_shadow_end_color = 2131034205;
    public static final int design_fab_shadow_mid_color = 2131034206;
    public static final int design_fab_shadow_start_color = 2131034207;
    public static final int design_fab_stroke_end_inner_color = 2131034208;
    public static final int design_fab_stroke_end_outer_color = 2131034209;
    public static final int design_fab_stroke_top_inner_color = 2131034210;
    public static final int design_fab_stroke_top_outer_color = 2131034211;
    public static final int design_snackbar_background_color = 2131034212;
    public static final int design_tint_password_toggle = 2131034213;
    /**
     * dim takes 2131034215, two above design_tint_password_toggle. The four dim_ variants after it
     * follow on to 2131034219.
     */
    public static final int dim = 2131034215;
    public static final int dim_foreground_disabled_material_dark = 2131034216;
    public static final int dim_foreground_disabled_material_light = 2131034217;
    public static final int dim_foreground_material_dark = 2131034218;
    public static final int dim_foreground_material_light = 2131034219;
    /**
     * The value jumps by five here, from 2131034219 to 2131034224.
     */
    public static final int error_color_material_dark = 2131034224;
    public static final int error_color_material_light = 2131034225;
    /**
     * After a jump of four, the foreground_ pair takes 2131034229 and 2131034230.
     */
    public static final int foreground_material_dark = 2131034229;
    public static final int foreground_material_light = 2131034230;
    /**
     * The highlighted_text_ pair takes 2131034235 and 2131034236, five above the foreground_ pair.
     */
    public static final int highlighted_text_material_dark = 2131034235;
    public static final int highlighted_text_material_light = 2131034236;
    /**
     * loginBlue takes 2131034245, nine above the pair before it. It sorts here because 'l' falls
     * between 'h' and 'm'.
     */
    public static final int loginBlue = 2131034245;
    /**
     * The twelve material_ values run from 2131034249 to 2131034260. Within them, names order by
     * character, not by number, so material_grey_50 falls after material_grey_300 and before
     * material_grey_600.
     */
    public static final int material_blue_grey_800 = 2131034249;
    public static final int material_blue_grey_900 = 2131034250;
    public static final int material_blue_grey_950 = 2131034251;
    public static final int material_deep_teal_200 = 2131034252;
    public static final int material_deep_teal_500 = 2131034253;
    public static final int material_grey_100 = 2131034254;
    public static final int material_grey_300 = 2131034255;
    public static final int material_grey_50 = 2131034256;
    public static final int material_grey_600 = 2131034257;
    public static final int material_grey_800 = 2131034258;
    public static final int material_grey_850 = 2131034259;
    public static final int material_grey_900 = 2131034260;
    /**
     * The mtrl_ block continues straight from material_grey_900 and climbs by one for twenty-six
     * entries, from 2131034261 up to 2131034286.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131034261;
    public static final int mtrl_bottom_nav_item_tint = 2131034262;
    public static final int mtrl_btn_bg_color_disabled = 2131034263;
    public static final int mtrl_btn_bg_color_selector = 2131034264;
    public static final int mtrl_btn_ripple_color = 2131034265;
    public static final int mtrl_btn_stroke_color_selector = 2131034266;
    public static final int mtrl_btn_text_btn_ripple_color = 2131034267;
    public static final int mtrl_btn_text_color_disabled = 2131034268;
    public static final int mtrl_btn_text_color_selector = 2131034269;
    public static final int mtrl_btn_transparent_bg_color = 2131034270;
    public static final int mtrl_chip_background_color = 2131034271;
    public static final int mtrl_chip_close_icon_tint = 2131034272;
    public static final int mtrl_chip_ripple_color = 2131034273;
    public static final int mtrl_chip_text_color = 2131034274;
    public static final int mtrl_fab_ripple_color = 2131034275;
    public static final int mtrl_scrim_color = 2131034276;
    public static final int mtrl_tabs_colored_ripple_color = 2131034277;
    public static final int mtrl_tabs_icon_color_selector = 2131034278;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131034279;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131034280;
    public static final int mtrl_tabs_ripple_color = 2131034281;
    public static final int mtrl_text_btn_text_color_selector = 2131034282;
    public static final int mtrl_textinput_default_box_stroke_color = 2131034283;
    public static final int mtrl_textinput_disabled_color = 2131034284;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131034285;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131034286;
    /**
     * The two notification_ values, 2131034288 and 2131034289, come after a step of two.
     */
    public static final int notification_action_color_filter = 2131034288;
    public static final int notification_icon_bg_color = 2131034289;
    /**
     * The eleven pd_ values run from 2131034291 to 2131034301, three above
     * notification_icon_bg_color.
     */
    public static final int pd_blue = 2131034291;
    public static final int pd_divider = 2131034292;
    public static final int pd_divider_light = 2131034293;
    public static final int pd_item_bg = 2131034294;
    public static final int pd_item_focus = 2131034295;
    public static final int pd_item_key = 2131034296;
    public static final int pd_label = 2131034297;
    public static final int pd_label_dark = 2131034298;
    public static final int pd_main_bg = 2131034299;
    public static final int pd_red = 2131034300;
    public static final int pd_toolbar_bg = 2131034301;
    /**
     * From perm_btn_gray at 2131034302 through ripple_material_light at 2131034313, the values
     * rise by one on each line without a break.
     */
    public static final int perm_btn_gray = 2131034302;
    public static final int primary_dark_material_dark = 2131034303;
    public static final int primary_dark_material_light = 2131034304;
    public static final int primary_material_dark = 2131034305;
    public static final int primary_material_light = 2131034306;
    public static final int primary_text_default_material_dark = 2131034307;
    public static final int primary_text_default_material_light = 2131034308;
    public static final int primary_text_disabled_material_dark = 2131034309;
    public static final int primary_text_disabled_material_light = 2131034310;
    /**
     * qmui_config_color_white sorts between the primary_ and ripple_ names because 'q' falls
     * between 'p' and 'r'. Its value, 2131034311, sits between theirs as well.
     */
    public static final int qmui_config_color_white = 2131034311;
    public static final int ripple_material_dark = 2131034312;
    public static final int ripple_material_light = 2131034313;
    /**
     * The s_ names come before sdp_ and secondary_ because '_' is lower than 'd' and 'e' in ASCII.
     * The values keep that order: 2131034318 to 2131034322 here, then 2131034327, then 2131034330.
     */
    public static final int s_app_color_blue_2 = 2131034318;
    public static final int s_app_color_blue_3 = 2131034319;
    public static final int s_btn_blue_bg = 2131034320;
    public static final int s_btn_blue_border = 2131034321;
    public static final int s_btn_blue_text = 2131034322;
    public static final int sdp_main_color_black = 2131034327;
    /**
     * The four secondary_text_ values run from 2131034330 to 2131034333.
     */
    public static final int secondary_text_default_material_dark = 2131034330;
    public static final int secondary_text_default_material_light = 2131034331;
    public static final int secondary_text_disabled_material_dark = 2131034332;
    public static final int secondary_text_disabled_material_light = 2131034333;
    /**
     * The switch_thumb_ run starts at 2131034343, ten above 2131034333. That is the largest step
     * between neighbouring values in the table.
     */
    public static final int switch_thumb_disabled_material_dark = 2131034343;
    public static final int switch_thumb_disabled_material_light = 2131034344;
    public static final int switch_thumb_material_dark = 2131034345;
    public static final int switch_thumb_material_light = 2131034346;
    public static final int switch_thumb_normal_material_dark = 2131034347;
    public static final int switch_thumb_normal_material_light = 2131034348;
    /**
     * The tooltip_ pair follows on with 2131034349 and 2131034350.
     */
    public static final int tooltip_background_dark = 2131034349;
    public static final int tooltip_background_light = 2131034350;
    /**
     * The lowercase uem_ names are separate fields from the uppercase UEM_ ones at the top,
     * because Java names are case-sensitive. This block runs from 2131034352 to 2131034356.
     */
    public static final int uem_fill_blue_btn_text_color = 2131034352;
    public static final int uem_list_item_color = 2131034353;
    public static final int uem_outline_blue_btn_text_color = 2131034354;
    public static final int uem_outline_gray_btn_text_color = 2131034355;
    public static final int uem_text_blue_btn_text_color = 2131034356;
    /**
     * white is the last name in sort order and holds the highest value, 2131034357. That is 245
     * above UEM_black_50, the lowest value, on the first field.
     */
    public static final int white = 2131034357;

    static {
        // The block runs once, during class initialization, and gives the three blank finals
        // 2131034193, 2131034195 and 2131034198. These values fall between colorPrimaryDark's
        // 2131034190 and design_bottom_navigation_shadow_color's 2131034201, matching where the
        // names sort.
        color_bottom_bar = 2131034193;
        color_indicator = 2131034195;
        color_toolbar_bg = 2131034198;
    }
}
