/*
 * Declares a flat table of named int constants, with no methods and no state that changes at run
 * time, so callers simply read fields such as ViewIds.title and need nothing set up first. Each of
 * the 370 fields is a static final int set from a literal, which makes it a compile-time constant:
 * the compiler copies the number into any class that uses it, and the name can serve as a switch
 * case label. The values rise strictly from the first field to the last, so no two names share a
 * number. Every value has the same upper half, 0x7f08.
 */
package app.res2;

/**
 * Being final, the class cannot be subclassed, so no subclass can add or shadow names. Because
 * callers hold inlined copies of the numbers, changing a value here does not reach callers that
 * were compiled earlier until they are rebuilt as well. Field order matches value order, and that
 * order is the character-code order of the names, with uppercase letters, digits and underscores
 * compared by their code points.
 */
public final class ViewIds {
  /**
   * The smallest value in the table: its low half is 0x0006, and nothing lower is declared here. A
   * scan that starts at 0x7f080000 finds no name for the first six numbers. Every value lies below
   * 0x80000000, so all are positive, and a sentinel such as 0 or -1 can never match one of these
   * ids.
   */
  public static final int accessibility_action_clickable_span = 0x7f080006;

  /**
   * Start of a run of 32 names, suffixes 0 to 31, that covers the 32 consecutive numbers
   * 0x7f080007 to 0x7f080026. A range check between _0 and _9 inclusive therefore tells whether a
   * number belongs to this run. The suffix is not an offset within it, though, because the names
   * are ordered as text rather than as numbers.
   */
  public static final int accessibility_custom_action_0 = 0x7f080007;

  public static final int accessibility_custom_action_1 = 0x7f080008;

  /**
   * Suffix 10 comes directly after suffix 1, with value 0x7f080009, because the text "10" sorts
   * before "2". Code that computes accessibility_custom_action_0 + 2 gets this field, not
   * accessibility_custom_action_2.
   */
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
   * Suffix 2 only appears after 1 and 10 to 19 have taken their numbers. Worked through:
   * 0x7f080007 for _0, 0x7f080008 for _1, ten numbers for _10 to _19 ending at 0x7f080012, which
   * leaves 0x7f080013 for _2. Mapping a suffix to its id therefore needs an explicit table rather
   * than arithmetic.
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

  /**
   * The same text ordering puts _3 at 0x7f08001e, after the twelve names _2 and _20 to _29 that
   * start at 0x7f080013 and run to 0x7f08001d.
   */
  public static final int accessibility_custom_action_3 = 0x7f08001e;

  public static final int accessibility_custom_action_30 = 0x7f08001f;

  public static final int accessibility_custom_action_31 = 0x7f080020;

  public static final int accessibility_custom_action_4 = 0x7f080021;

  public static final int accessibility_custom_action_5 = 0x7f080022;

  public static final int accessibility_custom_action_6 = 0x7f080023;

  public static final int accessibility_custom_action_7 = 0x7f080024;

  public static final int accessibility_custom_action_8 = 0x7f080025;

  /**
   * The last of the 32-name run and its highest number, 0x7f080026. Suffix 9 sorts after every
   * other suffix, because "9" is the largest leading digit.
   */
  public static final int accessibility_custom_action_9 = 0x7f080026;

  /**
   * The table has gaps: 0x7f080027 and 0x7f080028 have no name. Stepping through numbers by +1 can
   * therefore land on a value that no field declares, so lookups should treat a miss as normal.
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

  /**
   * A short name like this one still gets its own unique number. Equality against it is exact and
   * never collides with a longer name such as the action_ group above.
   */
  public static final int add = 0x7f08003c;

  public static final int alarm_app_risk_item_app_name = 0x7f08003d;

  public static final int alarm_app_risk_item_ic = 0x7f08003e;

  public static final int alarm_app_risk_item_risk_name = 0x7f08003f;

  public static final int alarm_app_risk_root = 0x7f080040;

  /**
   * A camelCase name sorts among the others by its characters. "alertTitle" falls between
   * "alarm_..." and "app_..." because 'e' comes after 'a' and 'l' comes before 'p'.
   */
  public static final int alertTitle = 0x7f080041;

  /**
   * Two more numbers, 0x7f080042 and 0x7f080043, are unassigned before this run of six consecutive
   * app_risk_item_ values, 0x7f080044 to 0x7f080049.
   */
  public static final int app_risk_item_body = 0x7f080044;

  public static final int app_risk_item_btn = 0x7f080045;

  public static final int app_risk_item_ic = 0x7f080046;

  public static final int app_risk_item_risk_desc = 0x7f080047;

  public static final int app_risk_item_risk_name = 0x7f080048;

  public static final int app_risk_item_solve_suggestion = 0x7f080049;

  public static final int async = 0x7f08004a;

  public static final int auto = 0x7f08004b;

  public static final int automatic = 0x7f08004c;

  /**
   * Six numbers, 0x7f08004d to 0x7f080052, are skipped between automatic and this field. The gaps
   * vary in size, so position in the file says nothing about how far apart two values are.
   */
  public static final int blocking = 0x7f080053;

  public static final int bottom = 0x7f080054;

  public static final int buttonPanel = 0x7f080059;

  public static final int capture_page_layout = 0x7f08005e;

  public static final int center = 0x7f08005f;

  public static final int checkbox = 0x7f080065;

  public static final int chronometer = 0x7f080067;

  public static final int common_fragment_activity = 0x7f08006b;

  public static final int common_item_arrow = 0x7f08006c;

  public static final int common_item_info = 0x7f08006d;

  public static final int common_item_title = 0x7f08006e;

  public static final int container = 0x7f080072;

  public static final int content = 0x7f080073;

  public static final int contentPanel = 0x7f080074;

  public static final int coordinator = 0x7f080075;

  public static final int custom = 0x7f080077;

  public static final int customPanel = 0x7f080078;

  public static final int dataBinding = 0x7f080079;

  public static final int db_list_item_wrapper = 0x7f08007a;

  public static final int decor_content_parent = 0x7f08007b;

  public static final int default_activity_button = 0x7f08007c;

  public static final int design_bottom_sheet = 0x7f08007d;

  public static final int design_menu_item_action_area = 0x7f08007e;

  public static final int design_menu_item_action_area_stub = 0x7f08007f;

  public static final int design_menu_item_text = 0x7f080080;

  public static final int design_navigation_view = 0x7f080081;

  /**
   * The dialog_ names take seven consecutive numbers, 0x7f08008d to 0x7f080093, after a gap of
   * eleven numbers (0x7f080082 to 0x7f08008c) following design_navigation_view.
   */
  public static final int dialog_btn_layout = 0x7f08008d;

  public static final int dialog_btn_left = 0x7f08008e;

  public static final int dialog_btn_right = 0x7f08008f;

  public static final int dialog_button = 0x7f080090;

  public static final int dialog_content = 0x7f080091;

  public static final int dialog_loading_view = 0x7f080092;

  public static final int dialog_title = 0x7f080093;

  public static final int edit_query = 0x7f08009c;

  public static final int end = 0x7f08009d;

  public static final int et_search = 0x7f0800a7;

  public static final int expand_activities_button = 0x7f0800a9;

  public static final int expanded_menu = 0x7f0800aa;

  public static final int fill = 0x7f0800ac;

  public static final int filled = 0x7f0800af;

  public static final int fixed = 0x7f0800b0;

  public static final int forever = 0x7f0800b6;

  public static final int ghost_view = 0x7f0800b9;

  public static final int gird_text = 0x7f0800ba;

  public static final int go = 0x7f0800bb;

  public static final int gone = 0x7f0800c1;

  public static final int group_divider = 0x7f0800c4;

  public static final int hardware = 0x7f0800c8;

  public static final int header_back = 0x7f0800ca;

  public static final int header_right = 0x7f0800cb;

  public static final int header_title = 0x7f0800cc;

  public static final int home = 0x7f0800d0;

  public static final int icon = 0x7f0800d2;

  public static final int icon_group = 0x7f0800d3;

  public static final int image = 0x7f0800d5;

  public static final int info = 0x7f0800d8;

  /**
   * input1 and input2 are adjacent, 0x7f0800d9 and 0x7f0800da, so here the digit suffix does match
   * numeric order. That holds only because both suffixes are single digits.
   */
  public static final int input1 = 0x7f0800d9;

  public static final int input2 = 0x7f0800da;

  public static final int invisible = 0x7f0800db;

  public static final int italic = 0x7f0800de;

  public static final int item_arrow = 0x7f0800e3;

  public static final int item_edit = 0x7f0800e4;

  public static final int item_hierarchy_content_wrapper = 0x7f0800e5;

  public static final int item_key = 0x7f0800e6;

  public static final int item_net_arrow = 0x7f0800e7;

  public static final int item_net_host = 0x7f0800e8;

  public static final int item_net_info = 0x7f0800e9;

  public static final int item_net_status = 0x7f0800ea;

  public static final int item_net_url = 0x7f0800eb;

  public static final int item_option_btn = 0x7f0800ec;

  public static final int item_prefix = 0x7f0800ed;

  public static final int item_title_id = 0x7f0800ee;

  public static final int item_touch_helper_previous_elevation = 0x7f0800ef;

  public static final int item_value = 0x7f0800f0;

  public static final int iv_close = 0x7f0800f1;

  public static final int labeled = 0x7f0800f2;

  public static final int largeLabel = 0x7f0800f3;

  public static final int left = 0x7f0800f4;

  public static final int left_return = 0x7f0800f6;

  public static final int left_span = 0x7f0800f7;

  /**
   * line1 and line3 hold adjacent numbers, 0x7f0800f8 and 0x7f0800f9. The numbers follow the list
   * of declared names, not the digits in them, so a missing "line2" leaves no hole.
   */
  public static final int line1 = 0x7f0800f8;

  public static final int line3 = 0x7f0800f9;

  /**
   * listMode precedes list_item because 'M' (0x4D) has a lower character code than '_' (0x5F),
   * even though a case-insensitive sort would put them the other way round.
   */
  public static final int listMode = 0x7f0800fb;

  public static final int list_item = 0x7f0800fc;

  public static final int lottie_layer_name = 0x7f080105;

  /**
   * Names starting with 'm' followed by an uppercase letter come before every "ma..." name, since
   * 'C' (0x43) is lower than 'a' (0x61). This m-prefixed group fills the seventeen consecutive
   * numbers 0x7f080106 to 0x7f080116.
   */
  public static final int mCancelButton = 0x7f080106;

  public static final int mConfirmButton = 0x7f080107;

  public static final int mCurrentStepIndicatorImageView = 0x7f080108;

  public static final int mDividerView = 0x7f080109;

  public static final int mIndictLayout = 0x7f08010a;

  public static final int mLeftLineView = 0x7f08010b;

  public static final int mMainView = 0x7f08010c;

  public static final int mNameTextView = 0x7f08010d;

  public static final int mRecyclerView = 0x7f08010e;

  public static final int mRightLineView = 0x7f08010f;

  public static final int mRootView = 0x7f080110;

  public static final int mScanningLayout = 0x7f080111;

  public static final int mScanningView = 0x7f080112;

  public static final int mStatusIconCoverImageView = 0x7f080113;

  public static final int mStatusIconImageView = 0x7f080114;

  public static final int mTipTextView = 0x7f080115;

  public static final int mTitleTextView = 0x7f080116;

  /**
   * After mTitleTextView at 0x7f080116 there is a gap of 24 unassigned numbers, 0x7f080117 to
   * 0x7f08012e, before this field.
   */
  public static final int main_des_risk_type = 0x7f08012f;

  public static final int main_dialog_cancel = 0x7f080130;

  public static final int main_dialog_confirm = 0x7f080131;

  public static final int main_dialog_text = 0x7f080132;

  public static final int main_dialog_title = 0x7f080133;

  public static final int main_fixed_header = 0x7f080137;

  public static final int main_footer_goto = 0x7f080138;

  public static final int main_footer_risk_ic = 0x7f080139;

  public static final int main_header_risk_anim = 0x7f08013d;

  public static final int main_header_risk_num = 0x7f08013e;

  public static final int main_header_safe_anim = 0x7f08013f;

  public static final int main_ic_risk_type = 0x7f080143;

  public static final int main_risk_header = 0x7f080144;

  public static final int main_scan_btn = 0x7f080145;

  public static final int main_scan_btn_layout = 0x7f080146;

  public static final int main_scan_progress = 0x7f080147;

  public static final int main_scan_progress_layout = 0x7f080148;

  public static final int main_scanning_des = 0x7f080149;

  public static final int main_title_risk_type = 0x7f08014b;

  public static final int masked = 0x7f080154;

  public static final int message = 0x7f080156;

  public static final int mini = 0x7f080158;

  public static final int modify = 0x7f080159;

  /**
   * Start of the longest consecutive run in the table: the 45 mtd_ names take every number from
   * 0x7f08015c to 0x7f080188 with no gap. Within the run, app sorts before main, net and sys, and
   * footer sorts before header, scanning and view.
   */
  public static final int mtd_app_footer_layout = 0x7f08015c;

  public static final int mtd_app_footer_param1 = 0x7f08015d;

  public static final int mtd_app_footer_param2 = 0x7f08015e;

  public static final int mtd_app_footer_subtitle1 = 0x7f08015f;

  public static final int mtd_app_footer_subtitle2 = 0x7f080160;

  public static final int mtd_app_footer_title = 0x7f080161;

  public static final int mtd_app_header_bg = 0x7f080162;

  public static final int mtd_app_header_subtitle = 0x7f080163;

  public static final int mtd_app_header_title = 0x7f080164;

  public static final int mtd_app_progress_bar = 0x7f080165;

  public static final int mtd_app_progress_text = 0x7f080166;

  public static final int mtd_app_scanning_anim = 0x7f080167;

  public static final int mtd_app_view_titlebar = 0x7f080168;

  public static final int mtd_app_view_titlebar_icon = 0x7f080169;

  public static final int mtd_main_safe_anim = 0x7f08016a;

  public static final int mtd_main_scanning = 0x7f08016b;

  public static final int mtd_main_scanning_anim = 0x7f08016c;

  public static final int mtd_main_view_titlebar = 0x7f08016d;

  public static final int mtd_main_view_titlebar_icon = 0x7f08016e;

  public static final int mtd_net_footer_ip = 0x7f08016f;

  public static final int mtd_net_footer_item_ip = 0x7f080170;

  public static final int mtd_net_footer_item_name = 0x7f080171;

  public static final int mtd_net_footer_item_security = 0x7f080172;

  public static final int mtd_net_footer_item_strength = 0x7f080173;

  public static final int mtd_net_footer_layout = 0x7f080174;

  public static final int mtd_net_footer_name = 0x7f080175;

  public static final int mtd_net_footer_security = 0x7f080176;

  public static final int mtd_net_footer_strength = 0x7f080177;

  public static final int mtd_net_footer_title = 0x7f080178;

  public static final int mtd_net_header_subtitle = 0x7f080179;

  public static final int mtd_net_header_title = 0x7f08017a;

  public static final int mtd_net_scanning_anim = 0x7f08017b;

  public static final int mtd_net_view_titlebar = 0x7f08017c;

  public static final int mtd_net_view_titlebar_icon = 0x7f08017d;

  public static final int mtd_risk_item_layout = 0x7f08017e;

  public static final int mtd_sys_footer_layout = 0x7f08017f;

  public static final int mtd_sys_footer_title = 0x7f080180;

  public static final int mtd_sys_footer_version = 0x7f080181;

  public static final int mtd_sys_footer_version_layout = 0x7f080182;

  public static final int mtd_sys_header_bg = 0x7f080183;

  public static final int mtd_sys_header_subtitle = 0x7f080184;

  public static final int mtd_sys_header_title = 0x7f080185;

  public static final int mtd_sys_scanning_anim = 0x7f080186;

  public static final int mtd_sys_view_titlebar = 0x7f080187;

  public static final int mtd_sys_view_titlebar_icon = 0x7f080188;

  /**
   * mtrl_ follows mtd_ because 'r' sorts after 'd'. It continues the same unbroken numbering, so
   * 0x7f080189, 0x7f08018a and 0x7f08018b extend that run to 48 numbers.
   */
  public static final int mtrl_child_content_container = 0x7f080189;

  public static final int mtrl_internal_children_alpha_tag = 0x7f08018a;

  public static final int multiply = 0x7f08018b;

  public static final int navigation_header_container = 0x7f08018e;

  public static final int none = 0x7f080192;

  public static final int normal = 0x7f080193;

  public static final int notification_background = 0x7f080194;

  public static final int notification_main_column = 0x7f080195;

  public static final int notification_main_column_container = 0x7f080196;

  public static final int onAttachStateChangeListener = 0x7f080199;

  public static final int onDateChanged = 0x7f08019a;

  public static final int outline = 0x7f08019c;

  public static final int packed = 0x7f08019d;

  public static final int parallax = 0x7f08019e;

  public static final int param = 0x7f08019f;

  public static final int parent = 0x7f0801a0;

  public static final int parentPanel = 0x7f0801a1;

  public static final int parent_matrix = 0x7f0801a2;

  /**
   * Three menu names with single-digit suffixes take consecutive numbers, 0x7f0801a7 to
   * 0x7f0801a9. Here suffix arithmetic happens to work: pd_menu_id_1 + 2 equals pd_menu_id_3. The
   * accessibility_custom_action_ run shows this is not true in general.
   */
  public static final int pd_menu_id_1 = 0x7f0801a7;

  public static final int pd_menu_id_2 = 0x7f0801a8;

  public static final int pd_menu_id_3 = 0x7f0801a9;

  public static final int pd_recycler_adapter_id = 0x7f0801aa;

  public static final int pd_toolbar_id = 0x7f0801ab;

  public static final int pd_view_tag_for_unique = 0x7f0801ac;

  public static final int percent = 0x7f0801ad;

  public static final int pin = 0x7f0801b1;

  public static final int progressBar1 = 0x7f0801b6;

  public static final int progress_bar = 0x7f0801b7;

  public static final int progress_circular = 0x7f0801b8;

  public static final int progress_horizontal = 0x7f0801b9;

  public static final int pure_request_tips_content = 0x7f0801bb;

  public static final int pure_request_tips_layout = 0x7f0801bc;

  public static final int pure_request_tips_title = 0x7f0801bd;

  public static final int radio = 0x7f0801be;

  public static final int restart = 0x7f0801c4;

  public static final int reverse = 0x7f0801c5;

  public static final int right = 0x7f0801c6;

  public static final int right_icon = 0x7f0801c7;

  public static final int right_side = 0x7f0801c9;

  public static final int save_image_matrix = 0x7f0801cf;

  public static final int save_non_transition_alpha = 0x7f0801d0;

  public static final int save_scale_type = 0x7f0801d1;

  public static final int screen = 0x7f0801d7;

  /**
   * Four scroll names show the character-code order: "scrollIndicatorDown" and "scrollIndicatorUp"
   * ('I', 0x49) come before "scrollView" ('V', 0x56), which comes before "scrollable" ('a', 0x61).
   */
  public static final int scrollIndicatorDown = 0x7f0801d9;

  public static final int scrollIndicatorUp = 0x7f0801da;

  public static final int scrollView = 0x7f0801db;

  public static final int scrollable = 0x7f0801dc;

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

  public static final int selected = 0x7f0801e8;

  public static final int shortcut = 0x7f0801ef;

  public static final int smallLabel = 0x7f0801fa;

  public static final int snackbar_action = 0x7f0801fd;

  public static final int snackbar_text = 0x7f0801fe;

  public static final int software = 0x7f080201;

  public static final int spacer = 0x7f080203;

  public static final int split_action_bar = 0x7f080204;

  public static final int spread = 0x7f080205;

  public static final int spread_inside = 0x7f080206;

  public static final int src_atop = 0x7f080207;

  public static final int src_in = 0x7f080208;

  public static final int src_over = 0x7f080209;

  public static final int start = 0x7f08020c;

  public static final int stretch = 0x7f08020e;

  public static final int submenuarrow = 0x7f080210;

  public static final int submit_area = 0x7f080211;

  public static final int tabMode = 0x7f080215;

  /**
   * The eight tag_ names occupy 0x7f080216 to 0x7f08021d with no gap, and text directly follows at
   * 0x7f08021e.
   */
  public static final int tag_accessibility_actions = 0x7f080216;

  public static final int tag_accessibility_clickable_spans = 0x7f080217;

  public static final int tag_accessibility_heading = 0x7f080218;

  public static final int tag_accessibility_pane_title = 0x7f080219;

  public static final int tag_screen_reader_focusable = 0x7f08021a;

  public static final int tag_transition_group = 0x7f08021b;

  public static final int tag_unhandled_key_event_manager = 0x7f08021c;

  public static final int tag_unhandled_key_listeners = 0x7f08021d;

  /**
   * The text group shows the full ordering rule: "text" itself first, being a prefix of the rest,
   * then '2' (0x32), 'S' (0x53), 'W' (0x57), '_' (0x5F) and finally 'i' (0x69). The number
   * 0x7f080222 between textSpacerNoTitle and textWatcher has no name.
   */
  public static final int text = 0x7f08021e;

  public static final int text2 = 0x7f08021f;

  public static final int textSpacerNoButtons = 0x7f080220;

  public static final int textSpacerNoTitle = 0x7f080221;

  public static final int textWatcher = 0x7f080223;

  public static final int text_input_password_toggle = 0x7f080224;

  public static final int textinput_counter = 0x7f080225;

  public static final int textinput_error = 0x7f080226;

  public static final int textinput_helper_text = 0x7f080227;

  public static final int time = 0x7f080229;

  public static final int tipTextView = 0x7f08022a;

  /**
   * title comes before titleDividerNoCustom, title_template and title_view, because a bare prefix
   * sorts ahead of every longer name that starts with it. 'D' sorts before '_', so
   * titleDividerNoCustom precedes title_template.
   */
  public static final int title = 0x7f08022c;

  public static final int titleDividerNoCustom = 0x7f08022d;

  public static final int title_template = 0x7f08022f;

  public static final int title_view = 0x7f080231;

  public static final int top = 0x7f08023a;

  public static final int topPanel = 0x7f08023b;

  public static final int touch_outside = 0x7f08023f;

  public static final int transition_current_scene = 0x7f080240;

  public static final int transition_layout_save = 0x7f080241;

  public static final int transition_position = 0x7f080242;

  public static final int transition_scene_layoutid_cache = 0x7f080243;

  public static final int transition_transform = 0x7f080244;

  public static final int tv_next = 0x7f080246;

  public static final int tv_previous = 0x7f080247;

  public static final int type = 0x7f080248;

  public static final int uniform = 0x7f08024a;

  public static final int unlabeled = 0x7f08024b;

  public static final int up = 0x7f08024c;

  /**
   * The view_name_ and view_panel_ names form one unbroken block of sixteen numbers, 0x7f08025e to
   * 0x7f08026d. visible then directly follows at 0x7f08026e.
   */
  public static final int view_name_more = 0x7f08025e;

  public static final int view_name_subtitle = 0x7f08025f;

  public static final int view_name_title = 0x7f080260;

  public static final int view_name_wrapper = 0x7f080261;

  public static final int view_offset_helper = 0x7f080262;

  public static final int view_panel_child = 0x7f080263;

  public static final int view_panel_clazz = 0x7f080264;

  public static final int view_panel_current = 0x7f080265;

  public static final int view_panel_hierarchy = 0x7f080266;

  public static final int view_panel_id = 0x7f080267;

  public static final int view_panel_parent = 0x7f080268;

  public static final int view_panel_path = 0x7f080269;

  public static final int view_panel_rv_wrapper = 0x7f08026a;

  public static final int view_panel_size = 0x7f08026b;

  public static final int view_panel_type = 0x7f08026c;

  public static final int view_panel_wrapper = 0x7f08026d;

  public static final int visible = 0x7f08026e;

  public static final int web_view = 0x7f080271;

  public static final int wrap = 0x7f080273;

  /**
   * The largest value in the table, with low half 0x0274. wrap precedes it, at 0x7f080273, because
   * it is a prefix of this name, and 0x7f080272, just before wrap, has no name.
   */
  public static final int wrap_content = 0x7f080274;
}
