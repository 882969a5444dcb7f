/*
 * Gathers integer identifiers for views and layout options under fixed names, so other code can
 * find or tag a view by name instead of by number. Each field is a public static final int with a
 * literal value, which makes it a compile-time constant that javac copies into each class that
 * reads it. A change to a value reaches a caller only after that caller is recompiled. The names
 * are in plain character order, with uppercase letters and digits before the underscore, and the
 * values rise with that order but leave gaps. The class holds no methods or other state.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed; it serves only as a namespace for the constants
 * below.
 */
public final class ViewIds {

    public static final int accessibility_action_clickable_span = 0x7f080006;

    /**
     * The accessibility_custom_action_ names sort as text, so 10 through 19 fall between 1 and 2:
     * _1 is 0x7f080008, _10 is 0x7f080009, and _2 is 0x7f080013.
     */
    public static final int accessibility_custom_action_0 = 0x7f080007;

    public static final int accessibility_custom_action_1 = 0x7f080008;

    public static final int accessibility_custom_action_10 = 0x7f080009;

    public static final int accessibility_custom_action_11 = 0x7f08000a;

    public static final int accessibility_custom_action_12 = 0x7f08000b;

    public static final int accessibility_custom_action_13 = 0x7f08000c;

    public static final int accessibility_custom_action_14 = 0x7f08000d;

    public static final int accessibility_custom_action_15 = 0x7f08000e;

    public static final int accessibility_custom_action_16 = 0x7f08000f;

    public static final int accessibility_custom_action_17 = 0x7f080010;

    public static final int accessibility_custom_action_18 = 0x7f080011;

    public static final int accessibility_custom_action_19 = 0x7f080012;

    /**
     * _2 follows _19 at 0x7f080013. In the same way, _3 (0x7f08001e) follows _29, and _4
     * (0x7f080021) follows _31.
     */
    public static final int accessibility_custom_action_2 = 0x7f080013;

    public static final int accessibility_custom_action_20 = 0x7f080014;

    public static final int accessibility_custom_action_21 = 0x7f080015;

    public static final int accessibility_custom_action_22 = 0x7f080016;

    public static final int accessibility_custom_action_23 = 0x7f080017;

    public static final int accessibility_custom_action_24 = 0x7f080018;

    public static final int accessibility_custom_action_25 = 0x7f080019;

    public static final int accessibility_custom_action_26 = 0x7f08001a;

    public static final int accessibility_custom_action_27 = 0x7f08001b;

    public static final int accessibility_custom_action_28 = 0x7f08001c;

    public static final int accessibility_custom_action_29 = 0x7f08001d;

    public static final int accessibility_custom_action_3 = 0x7f08001e;

    public static final int accessibility_custom_action_30 = 0x7f08001f;

    public static final int accessibility_custom_action_31 = 0x7f080020;

    public static final int accessibility_custom_action_4 = 0x7f080021;

    public static final int accessibility_custom_action_5 = 0x7f080022;

    public static final int accessibility_custom_action_6 = 0x7f080023;

    public static final int accessibility_custom_action_7 = 0x7f080024;

    public static final int accessibility_custom_action_8 = 0x7f080025;

    /**
     * Indices _0 to _31 give 32 custom action ids, 0x7f080007 through 0x7f080026, with no gaps.
     * Code that needs the id for action n must look up the name, because adding n to the first
     * value gives the wrong id for any n from 2 to 31.
     */
    public static final int accessibility_custom_action_9 = 0x7f080026;

    /**
     * From action_bar at 0x7f080029 to add at 0x7f08003c, twenty values are consecutive.
     */
    public static final int action_bar = 0x7f080029;

    public static final int action_bar_activity_content = 0x7f08002a;

    public static final int action_bar_container = 0x7f08002b;

    public static final int action_bar_root = 0x7f08002c;

    public static final int action_bar_spinner = 0x7f08002d;

    public static final int action_bar_subtitle = 0x7f08002e;

    public static final int action_bar_title = 0x7f08002f;

    public static final int action_container = 0x7f080030;

    public static final int action_context_bar = 0x7f080031;

    public static final int action_divider = 0x7f080032;

    public static final int action_image = 0x7f080033;

    public static final int action_menu_divider = 0x7f080034;

    public static final int action_menu_presenter = 0x7f080035;

    public static final int action_mode_bar = 0x7f080036;

    public static final int action_mode_bar_stub = 0x7f080037;

    public static final int action_mode_close_button = 0x7f080038;

    public static final int action_text = 0x7f080039;

    public static final int actions = 0x7f08003a;

    public static final int activity_chooser_view_content = 0x7f08003b;

    public static final int add = 0x7f08003c;

    public static final int alertTitle = 0x7f080041;

    public static final int async = 0x7f08004a;

    public static final int background = 0x7f080050;

    public static final int blocking = 0x7f080053;

    public static final int bottom = 0x7f080054;

    public static final int btn = 0x7f080056;

    /**
     * camelCase names such as buttonPanel and contentPanel sit among the underscore names by plain
     * character order: btn (0x7f080056) sorts before buttonPanel (0x7f080059) because t comes
     * before u.
     */
    public static final int buttonPanel = 0x7f080059;

    public static final int cancel = 0x7f08005c;

    public static final int checkbox = 0x7f080065;

    public static final int checked = 0x7f080066;

    public static final int chronometer = 0x7f080067;

    public static final int container = 0x7f080072;

    public static final int content = 0x7f080073;

    public static final int contentPanel = 0x7f080074;

    public static final int custom = 0x7f080077;

    public static final int customPanel = 0x7f080078;

    public static final int decor_content_parent = 0x7f08007b;

    public static final int default_activity_button = 0x7f08007c;

    public static final int dialog_button = 0x7f080090;

    public static final int edit_query = 0x7f08009c;

    public static final int end = 0x7f08009d;

    public static final int expand_activities_button = 0x7f0800a9;

    public static final int expanded_menu = 0x7f0800aa;

    public static final int forever = 0x7f0800b6;

    public static final int gone = 0x7f0800c1;

    public static final int group_divider = 0x7f0800c4;

    public static final int home = 0x7f0800d0;

    public static final int icon = 0x7f0800d2;

    public static final int icon_group = 0x7f0800d3;

    public static final int image = 0x7f0800d5;

    public static final int indicator = 0x7f0800d7;

    public static final int info = 0x7f0800d8;

    public static final int invisible = 0x7f0800db;

    public static final int italic = 0x7f0800de;

    public static final int item = 0x7f0800e2;

    public static final int item_touch_helper_previous_elevation = 0x7f0800ef;

    public static final int left = 0x7f0800f4;

    /**
     * line1 and line3 take the consecutive values 0x7f0800f8 and 0x7f0800f9; no line2 constant is
     * declared.
     */
    public static final int line1 = 0x7f0800f8;

    public static final int line3 = 0x7f0800f9;

    public static final int list = 0x7f0800fa;

    public static final int listMode = 0x7f0800fb;

    /**
     * Between list_item (0x7f0800fc) and message (0x7f080156), 89 values go unused.
     */
    public static final int list_item = 0x7f0800fc;

    public static final int message = 0x7f080156;

    public static final int multiply = 0x7f08018b;

    public static final int none = 0x7f080192;

    public static final int normal = 0x7f080193;

    public static final int notification_background = 0x7f080194;

    public static final int notification_main_column = 0x7f080195;

    public static final int notification_main_column_container = 0x7f080196;

    /**
     * off and on are separate ids one value apart, 0x7f080197 and 0x7f080198.
     */
    public static final int off = 0x7f080197;

    public static final int on = 0x7f080198;

    public static final int packed = 0x7f08019d;

    public static final int parent = 0x7f0801a0;

    public static final int parentPanel = 0x7f0801a1;

    public static final int percent = 0x7f0801ad;

    /**
     * progressBar1 (0x7f0801b6) comes before progress_circular (0x7f0801b8) because uppercase B
     * sorts before the underscore. 0x7f0801b7 is unused.
     */
    public static final int progressBar1 = 0x7f0801b6;

    public static final int progress_circular = 0x7f0801b8;

    public static final int progress_horizontal = 0x7f0801b9;

    public static final int radio = 0x7f0801be;

    public static final int right = 0x7f0801c6;

    public static final int right_icon = 0x7f0801c7;

    public static final int right_side = 0x7f0801c9;

    public static final int screen = 0x7f0801d7;

    public static final int scrollIndicatorDown = 0x7f0801d9;

    public static final int scrollIndicatorUp = 0x7f0801da;

    public static final int scrollView = 0x7f0801db;

    public static final int search_badge = 0x7f0801dd;

    public static final int search_bar = 0x7f0801de;

    public static final int search_button = 0x7f0801df;

    public static final int search_close_btn = 0x7f0801e0;

    public static final int search_edit_frame = 0x7f0801e1;

    public static final int search_go_btn = 0x7f0801e2;

    public static final int search_mag_icon = 0x7f0801e3;

    public static final int search_plate = 0x7f0801e4;

    public static final int search_src_text = 0x7f0801e5;

    public static final int search_voice_btn = 0x7f0801e6;

    public static final int select_dialog_listview = 0x7f0801e7;

    public static final int shortcut = 0x7f0801ef;

    public static final int spacer = 0x7f080203;

    public static final int split_action_bar = 0x7f080204;

    public static final int spread = 0x7f080205;

    public static final int spread_inside = 0x7f080206;

    /**
     * The three src_ modes take consecutive values, 0x7f080207 to 0x7f080209, in text order atop,
     * in, over.
     */
    public static final int src_atop = 0x7f080207;

    public static final int src_in = 0x7f080208;

    public static final int src_over = 0x7f080209;

    public static final int start = 0x7f08020c;

    public static final int submenuarrow = 0x7f080210;

    public static final int submit_area = 0x7f080211;

    public static final int tabMode = 0x7f080215;

    /**
     * The eight tag_ entries take 0x7f080216 through 0x7f08021d with no gaps.
     */
    public static final int tag_accessibility_actions = 0x7f080216;

    public static final int tag_accessibility_clickable_spans = 0x7f080217;

    public static final int tag_accessibility_heading = 0x7f080218;

    public static final int tag_accessibility_pane_title = 0x7f080219;

    public static final int tag_screen_reader_focusable = 0x7f08021a;

    public static final int tag_transition_group = 0x7f08021b;

    public static final int tag_unhandled_key_event_manager = 0x7f08021c;

    public static final int tag_unhandled_key_listeners = 0x7f08021d;

    public static final int text = 0x7f08021e;

    /**
     * text2 (0x7f08021f) comes before textSpacerNoButtons (0x7f080220) because the digit 2 sorts
     * before the letter S.
     */
    public static final int text2 = 0x7f08021f;

    public static final int textSpacerNoButtons = 0x7f080220;

    public static final int textSpacerNoTitle = 0x7f080221;

    public static final int time = 0x7f080229;

    public static final int title = 0x7f08022c;

    /**
     * titleDividerNoCustom (0x7f08022d) sorts before title_template (0x7f08022f) because uppercase
     * D comes before the underscore; 0x7f08022e between them is unused.
     */
    public static final int titleDividerNoCustom = 0x7f08022d;

    public static final int title_template = 0x7f08022f;

    public static final int top = 0x7f08023a;

    public static final int topPanel = 0x7f08023b;

    public static final int unchecked = 0x7f080249;

    public static final int uniform = 0x7f08024a;

    public static final int up = 0x7f08024c;

    /**
     * The two web_ entries take consecutive values, 0x7f08026f and 0x7f080270.
     */
    public static final int web_container_layout = 0x7f08026f;

    public static final int web_progressbar_id = 0x7f080270;

    /**
     * wrap and wrap_content close the list at 0x7f080273 and 0x7f080274. wrap sorts first because
     * it is a prefix of the longer name.
     */
    public static final int wrap = 0x7f080273;

    public static final int wrap_content = 0x7f080274;
}
