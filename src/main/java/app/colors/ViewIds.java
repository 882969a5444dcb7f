/*
 * Holds a flat table of public static final int ids, one per view, menu item or view tag name, for
 * other code to pass wherever an int id is expected. Most fields get their value in the
 * declaration, which makes them compile-time constants that the Java compiler copies into each
 * class that reads them, so a changed value only reaches those classes once they are recompiled.
 * The other fields are declared without a value and filled in by the static initializer at the
 * end, so readers fetch them from this class at run time. Taken in the ASCII order of their names,
 * the values climb, with gaps where no field is declared. There are no methods and no instance
 * fields; the class is only read.
 */
package app.colors;

/**
 * Resource ids of views, menu items and view tags.
 */
public final class ViewIds {
    /**
     * Lowest value in the table, 2131230726; names sort in ASCII order, so this entry comes before
     * action0 and the action_ ids because "acce" sorts before "acti".
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    /**
     * The custom action ids follow the string order of their names, not the numeric order of the
     * suffix: _1 is 2131230728 and _10 is 2131230729, while _2 only comes after _19, at
     * 2131230739. Adding a suffix number to the _0 value gives the wrong field, for example
     * 2131230727 plus 2 is 2131230729, which is _10. Look each id up by its name.
     */
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    /**
     * Neighbouring values need not differ by one: accessibility_custom_action_9 is 2131230758 and
     * action0 is 2131230760, and no field here holds 2131230759. An id therefore cannot be derived
     * from another by adding an offset.
     */
    public static final int action0 = 2131230760;
    public static final int action_bar = 2131230761;
    public static final int action_bar_activity_content = 2131230762;
    public static final int action_bar_container = 2131230763;
    public static final int action_bar_root = 2131230764;
    public static final int action_bar_spinner = 2131230765;
    public static final int action_bar_subtitle = 2131230766;
    public static final int action_bar_title = 2131230767;
    public static final int action_container = 2131230768;
    public static final int action_context_bar = 2131230769;
    public static final int action_divider = 2131230770;
    public static final int action_image = 2131230771;
    public static final int action_menu_divider = 2131230772;
    public static final int action_menu_presenter = 2131230773;
    public static final int action_mode_bar = 2131230774;
    public static final int action_mode_bar_stub = 2131230775;
    public static final int action_mode_close_button = 2131230776;
    public static final int action_text = 2131230777;
    public static final int actions = 2131230778;
    public static final int activity_chooser_view_content = 2131230779;
    /**
     * The same applies further down: add is 2131230780 and alertTitle is 2131230785, with no field
     * in between, so the gaps are uneven.
     */
    public static final int add = 2131230780;
    public static final int alertTitle = 2131230785;
    public static final int async = 2131230794;
    public static final int auto = 2131230795;
    public static final int automatic = 2131230796;
    public static final int back_icon = 2131230799;
    public static final int blocking = 2131230803;
    public static final int bottom = 2131230804;
    public static final int button = 2131230808;
    public static final int buttonPanel = 2131230809;
    public static final int cancel_action = 2131230813;
    public static final int capture_page_layout = 2131230814;
    public static final int center = 2131230815;
    public static final int checkbox = 2131230821;
    public static final int checked = 2131230822;
    public static final int chronometer = 2131230823;
    public static final int common_fragment_activity = 2131230827;
    public static final int common_item_arrow = 2131230828;
    public static final int common_item_info = 2131230829;
    public static final int common_item_title = 2131230830;
    public static final int config_fail_button = 2131230831;
    public static final int config_operate_button = 2131230832;
    public static final int config_success_button = 2131230833;
    public static final int container = 2131230834;
    /**
     * This field is declared without a value, and its 2131230835 is set in the static initializer.
     * Because it is not a constant expression, it cannot be used as a case label in a switch or as
     * an annotation element value, and each read fetches it from this class.
     */
    public static final int content;
    public static final int contentPanel = 2131230836;
    public static final int coordinator = 2131230837;
    public static final int custom = 2131230839;
    public static final int customPanel = 2131230840;
    public static final int dataBinding = 2131230841;
    public static final int db_list_item_wrapper = 2131230842;
    public static final int decor_content_parent = 2131230843;
    public static final int default_activity_button = 2131230844;
    public static final int design_bottom_sheet = 2131230845;
    public static final int design_menu_item_action_area = 2131230846;
    public static final int design_menu_item_action_area_stub = 2131230847;
    public static final int design_menu_item_text = 2131230848;
    public static final int design_navigation_view = 2131230849;
    /**
     * In this diag_ run only some fields have no value here. diag_item_layout and
     * diag_loading_icon further down keep inline values and stay constants, so the two kinds sit
     * side by side under one prefix. Each blank one is final and must be assigned exactly once
     * before the static initializer ends, or the class does not compile.
     */
    public static final int diag_again_btn;
    public static final int diag_btn;
    public static final int diag_detail;
    public static final int diag_icon;
    public static final int diag_item_layout = 2131230855;
    public static final int diag_loading_icon = 2131230856;
    public static final int diag_recycler_layout;
    public static final int diag_send_log_btn;
    public static final int diag_title;
    public static final int diagnosis_scroll_view;
    public static final int dialog_btn_layout = 2131230861;
    public static final int dialog_btn_left = 2131230862;
    public static final int dialog_btn_right = 2131230863;
    public static final int dialog_button = 2131230864;
    public static final int dialog_content = 2131230865;
    public static final int dialog_loading_view = 2131230866;
    public static final int dialog_title = 2131230867;
    public static final int dl_remark = 2131230871;
    public static final int dl_switch = 2131230872;
    public static final int dl_switch_and_sl_text_layout = 2131230873;
    public static final int dl_switch_layout = 2131230874;
    public static final int dl_text = 2131230875;
    public static final int edit_query = 2131230876;
    public static final int end = 2131230877;
    public static final int end_padder = 2131230878;
    public static final int error_tips_view;
    /**
     * error_view keeps an inline value and error_tips_view just above does not, so a switch can
     * use error_view as a case label but not error_tips_view.
     */
    public static final int error_view = 2131230886;
    public static final int et_search = 2131230887;
    public static final int expand_activities_button = 2131230889;
    public static final int expanded_menu = 2131230890;
    public static final int feedback_btn;
    public static final int fill = 2131230892;
    public static final int filled = 2131230895;
    public static final int fixed = 2131230896;
    public static final int flash_app_logo = 2131230897;
    public static final int flash_bottom_tips = 2131230898;
    public static final int flash_title = 2131230899;
    public static final int forever = 2131230902;
    public static final int get_sms;
    public static final int ghost_view = 2131230905;
    public static final int gird_text = 2131230906;
    public static final int go = 2131230907;
    public static final int gone = 2131230913;
    public static final int group_divider = 2131230916;
    public static final int hardware = 2131230920;
    /**
     * Of the header ids, only header_right has an inline value. head_back_btn, header_back,
     * header_title and header_title_layout take 2131230921, 2131230922, 2131230924 and 2131230925
     * from the static initializer, around header_right's 2131230923.
     */
    public static final int head_back_btn;
    public static final int header_back;
    public static final int header_right = 2131230923;
    public static final int header_title;
    public static final int header_title_layout;
    public static final int home = 2131230928;
    public static final int icon = 2131230930;
    public static final int icon_group = 2131230931;
    public static final int image = 2131230933;
    public static final int info = 2131230936;
    public static final int input1 = 2131230937;
    public static final int input2 = 2131230938;
    public static final int invisible = 2131230939;
    public static final int ip_box;
    public static final int ip_edit_view;
    public static final int italic = 2131230942;
    public static final int itbtn_image;
    public static final int itbtn_loading_icon;
    public static final int itbtn_text;
    public static final int item_arrow = 2131230947;
    public static final int item_edit = 2131230948;
    public static final int item_hierarchy_content_wrapper = 2131230949;
    public static final int item_key = 2131230950;
    public static final int item_net_arrow = 2131230951;
    public static final int item_net_host = 2131230952;
    public static final int item_net_info = 2131230953;
    public static final int item_net_status = 2131230954;
    public static final int item_net_url = 2131230955;
    public static final int item_option_btn = 2131230956;
    public static final int item_prefix = 2131230957;
    public static final int item_title_id = 2131230958;
    public static final int item_touch_helper_previous_elevation = 2131230959;
    public static final int item_value = 2131230960;
    public static final int iv_close = 2131230961;
    public static final int labeled = 2131230962;
    public static final int largeLabel = 2131230963;
    public static final int left = 2131230964;
    public static final int left_icon = 2131230965;
    public static final int left_return = 2131230966;
    public static final int line1 = 2131230968;
    public static final int line3 = 2131230969;
    public static final int listMode = 2131230971;
    public static final int list_item = 2131230972;
    public static final int list_title;
    public static final int ll_bottom_btn;
    public static final int logo = 2131230980;
    public static final int lottie_layer_name = 2131230981;
    public static final int mCancelButton = 2131230982;
    public static final int mConfirmButton = 2131230983;
    public static final int mCurrentStepIndicatorImageView = 2131230984;
    public static final int mIndictLayout = 2131230986;
    public static final int mLeftLineView = 2131230987;
    public static final int mNameTextView = 2131230989;
    public static final int mRightLineView = 2131230991;
    public static final int mRootView = 2131230992;
    public static final int mStatusIconCoverImageView = 2131230995;
    public static final int mStatusIconImageView = 2131230996;
    public static final int mTipTextView = 2131230997;
    public static final int mTitleTextView = 2131230998;
    /**
     * main_activity and main_bottom_card_manager get 2131230999 and 2131231000 in the static
     * initializer, so the value sequence continues across main_card_fail_retry at 2131231001.
     */
    public static final int main_activity;
    public static final int main_bottom_card_manager;
    public static final int main_card_fail_retry = 2131231001;
    public static final int main_card_risk_danger;
    public static final int main_card_risk_divider;
    public static final int main_card_risk_item_advice = 2131231004;
    public static final int main_card_risk_item_button = 2131231005;
    public static final int main_card_risk_item_desc = 2131231006;
    public static final int main_card_risk_item_image = 2131231007;
    public static final int main_card_risk_item_info = 2131231008;
    public static final int main_card_risk_list;
    public static final int main_card_risk_title;
    /**
     * The nine main_card_safe_anim ids are all blank finals. The static initializer gives them the
     * consecutive values 2131231011 to 2131231019, in the same name order as declared here.
     * main_card_safe_button follows inline at 2131231020.
     */
    public static final int main_card_safe_anim;
    public static final int main_card_safe_anim_connect_success;
    public static final int main_card_safe_anim_connectting;
    public static final int main_card_safe_anim_disconnect;
    public static final int main_card_safe_anim_disconnecting;
    public static final int main_card_safe_anim_error;
    public static final int main_card_safe_anim_loading;
    public static final int main_card_safe_anim_nolicense;
    public static final int main_card_safe_anim_running;
    public static final int main_card_safe_button = 2131231020;
    public static final int main_card_safe_network_text = 2131231021;
    public static final int main_card_safe_time = 2131231022;
    public static final int main_dialog_cancel = 2131231024;
    public static final int main_dialog_confirm = 2131231025;
    public static final int main_dialog_text = 2131231026;
    public static final int main_dialog_title = 2131231027;
    /**
     * The three main_dialog_verify ids take 2131231028 to 2131231030 in the static initializer.
     * main_header, declared inline at 2131231034, is the next value used.
     */
    public static final int main_dialog_verify_button;
    public static final int main_dialog_verify_check;
    public static final int main_dialog_verify_close;
    public static final int main_header = 2131231034;
    public static final int main_header_enterprise_bg = 2131231035;
    public static final int main_header_enterprise_logo = 2131231036;
    public static final int main_header_scan;
    public static final int main_header_setting;
    public static final int main_header_status_button = 2131231042;
    public static final int main_text = 2131231050;
    public static final int main_totp_rootView = 2131231052;
    public static final int main_wifi_access_rootView = 2131231053;
    /**
     * This name differs from main_dialog_title above by one letter, and the two hold different
     * values, 2131231054 and 2131231027. A lookup with the other spelling returns the other
     * field's id.
     */
    public static final int maind_dialog_title = 2131231054;
    public static final int manual_model;
    public static final int masked = 2131231060;
    public static final int media_actions = 2131231061;
    public static final int message = 2131231062;
    public static final int mini = 2131231064;
    public static final int modify = 2131231065;
    public static final int more_menu_icon = 2131231067;
    public static final int mtrl_child_content_container = 2131231113;
    public static final int mtrl_internal_children_alpha_tag = 2131231114;
    public static final int multiply = 2131231115;
    public static final int navigation_header_container = 2131231118;
    public static final int next_bt;
    public static final int no_data_view = 2131231121;
    public static final int none = 2131231122;
    public static final int normal = 2131231123;
    public static final int notification_background = 2131231124;
    public static final int notification_main_column = 2131231125;
    public static final int notification_main_column_container = 2131231126;
    public static final int off = 2131231127;
    public static final int on = 2131231128;
    public static final int onAttachStateChangeListener = 2131231129;
    public static final int onDateChanged = 2131231130;
    public static final int operation_button;
    public static final int outline = 2131231132;
    public static final int packed = 2131231133;
    public static final int parallax = 2131231134;
    public static final int param = 2131231135;
    public static final int parent = 2131231136;
    public static final int parentPanel = 2131231137;
    public static final int parent_matrix = 2131231138;
    /**
     * pd_menu_id_1 to _3 are consecutive, 2131231143 to 2131231145. That holds only for these
     * three, because the class keeps uneven gaps elsewhere, so compare against each field rather
     * than a numeric range.
     */
    public static final int pd_menu_id_1 = 2131231143;
    public static final int pd_menu_id_2 = 2131231144;
    public static final int pd_menu_id_3 = 2131231145;
    public static final int pd_recycler_adapter_id = 2131231146;
    public static final int pd_toolbar_id = 2131231147;
    public static final int pd_view_tag_for_unique = 2131231148;
    public static final int percent = 2131231149;
    /**
     * phone and phone_num_tip are blank here and get 2131231150 and 2131231151 in the static
     * initializer, between percent at 2131231149 and pin at 2131231153.
     */
    public static final int phone;
    public static final int phone_num_tip;
    public static final int pin = 2131231153;
    public static final int port_box;
    public static final int port_edit_view;
    public static final int problem_help_tips = 2131231157;
    public static final int progressBar1 = 2131231158;
    public static final int progress_bar = 2131231159;
    public static final int progress_circular = 2131231160;
    public static final int progress_horizontal = 2131231161;
    public static final int pure_request_tips_content = 2131231163;
    public static final int pure_request_tips_layout = 2131231164;
    public static final int pure_request_tips_title = 2131231165;
    public static final int radio = 2131231166;
    public static final int recycler_view = 2131231167;
    public static final int redPoint = 2131231168;
    public static final int restart = 2131231172;
    public static final int reverse = 2131231173;
    public static final int right = 2131231174;
    public static final int right_icon = 2131231175;
    public static final int right_side = 2131231177;
    public static final int right_text = 2131231178;
    public static final int rl_start_diagnose;
    /**
     * safe_mode, safe_mode_ioa_icon and safe_mode_welcome_ioa receive 2131231180 to 2131231182 in
     * the static initializer. rl_start_diagnose, just above, gets 2131231179, right before them.
     */
    public static final int safe_mode;
    public static final int safe_mode_ioa_icon;
    public static final int safe_mode_welcome_ioa;
    public static final int save_image_matrix = 2131231183;
    public static final int save_non_transition_alpha = 2131231184;
    public static final int save_scale_type = 2131231185;
    public static final int scan_icon;
    public static final int scan_qrcode_btn;
    public static final int scene;
    /**
     * screen keeps an inline value, while scan_icon, scan_qrcode_btn and scene above it get
     * 2131231188 to 2131231190 at run time. That puts scene one position before screen's
     * 2131231191.
     */
    public static final int screen = 2131231191;
    public static final int scrollIndicatorDown = 2131231193;
    public static final int scrollIndicatorUp = 2131231194;
    public static final int scrollView = 2131231195;
    public static final int scrollable = 2131231196;
    public static final int search_badge = 2131231197;
    public static final int search_bar = 2131231198;
    public static final int search_button = 2131231199;
    public static final int search_close_btn = 2131231200;
    public static final int search_edit_frame = 2131231201;
    public static final int search_go_btn = 2131231202;
    public static final int search_mag_icon = 2131231203;
    public static final int search_plate = 2131231204;
    public static final int search_src_text = 2131231205;
    public static final int search_voice_btn = 2131231206;
    public static final int select_dialog_listview = 2131231207;
    public static final int selected = 2131231208;
    public static final int shortcut = 2131231215;
    public static final int sl_icon = 2131231219;
    public static final int sl_icon_layout = 2131231220;
    public static final int sl_more = 2131231221;
    public static final int sl_remark = 2131231222;
    public static final int sl_remark_tip_text = 2131231223;
    public static final int sl_text = 2131231224;
    public static final int sl_tip_text = 2131231225;
    public static final int smallLabel = 2131231226;
    public static final int sms_code;
    public static final int sms_code_fail;
    public static final int snackbar_action = 2131231229;
    public static final int snackbar_text = 2131231230;
    public static final int software = 2131231233;
    public static final int spacer = 2131231235;
    public static final int split_action_bar = 2131231236;
    public static final int spread = 2131231237;
    public static final int spread_inside = 2131231238;
    public static final int src_atop = 2131231239;
    public static final int src_in = 2131231240;
    public static final int src_over = 2131231241;
    public static final int start = 2131231244;
    public static final int status_bar_latest_event_content = 2131231245;
    public static final int stretch = 2131231246;
    public static final int sub_text = 2131231247;
    public static final int submenuarrow = 2131231248;
    public static final int submit_area = 2131231249;
    public static final int summary = 2131231250;
    /**
     * The last field declared without a value; it gets 2131231251, between summary at 2131231250
     * and tabMode at 2131231253.
     */
    public static final int swipe_refresh_layout;
    public static final int tabMode = 2131231253;
    /**
     * The tag_ ids run without gaps from 2131231254 to 2131231261 in name order, all as inline
     * constants.
     */
    public static final int tag_accessibility_actions = 2131231254;
    public static final int tag_accessibility_clickable_spans = 2131231255;
    public static final int tag_accessibility_heading = 2131231256;
    public static final int tag_accessibility_pane_title = 2131231257;
    public static final int tag_screen_reader_focusable = 2131231258;
    public static final int tag_transition_group = 2131231259;
    public static final int tag_unhandled_key_event_manager = 2131231260;
    public static final int tag_unhandled_key_listeners = 2131231261;
    public static final int text = 2131231262;
    public static final int text2 = 2131231263;
    public static final int textSpacerNoButtons = 2131231264;
    public static final int textSpacerNoTitle = 2131231265;
    public static final int textWatcher = 2131231267;
    public static final int text_input_password_toggle = 2131231268;
    public static final int textinput_counter = 2131231269;
    public static final int textinput_error = 2131231270;
    public static final int textinput_helper_text = 2131231271;
    public static final int time = 2131231273;
    public static final int tipTextView = 2131231274;
    public static final int tips = 2131231275;
    public static final int title = 2131231276;
    public static final int titleDividerNoCustom = 2131231277;
    public static final int title_area = 2131231278;
    public static final int title_template = 2131231279;
    public static final int title_text = 2131231280;
    public static final int title_view = 2131231281;
    public static final int titlebar = 2131231282;
    /**
     * The token_ ids are consecutive inline values, 2131231283 to 2131231287, followed by top at
     * 2131231290.
     */
    public static final int token_code = 2131231283;
    public static final int token_eye = 2131231284;
    public static final int token_state_icon = 2131231285;
    public static final int token_state_text = 2131231286;
    public static final int token_title = 2131231287;
    public static final int top = 2131231290;
    public static final int topPanel = 2131231291;
    public static final int topic_item_layout = 2131231293;
    public static final int topic_item_text = 2131231294;
    public static final int touch_outside = 2131231295;
    public static final int transition_current_scene = 2131231296;
    public static final int transition_layout_save = 2131231297;
    public static final int transition_position = 2131231298;
    public static final int transition_scene_layoutid_cache = 2131231299;
    public static final int transition_transform = 2131231300;
    public static final int tv_next = 2131231302;
    public static final int tv_previous = 2131231303;
    public static final int type = 2131231304;
    public static final int unchecked = 2131231305;
    public static final int uniform = 2131231306;
    public static final int unlabeled = 2131231307;
    public static final int up = 2131231308;
    /**
     * view_name_ and view_panel_ ids form one unbroken run from 2131231326 to 2131231341, because
     * the names sort view_name_ before view_offset_helper before view_panel_.
     */
    public static final int view_name_more = 2131231326;
    public static final int view_name_subtitle = 2131231327;
    public static final int view_name_title = 2131231328;
    public static final int view_name_wrapper = 2131231329;
    public static final int view_offset_helper = 2131231330;
    public static final int view_panel_child = 2131231331;
    public static final int view_panel_clazz = 2131231332;
    public static final int view_panel_current = 2131231333;
    public static final int view_panel_hierarchy = 2131231334;
    public static final int view_panel_id = 2131231335;
    public static final int view_panel_parent = 2131231336;
    public static final int view_panel_path = 2131231337;
    public static final int view_panel_rv_wrapper = 2131231338;
    public static final int view_panel_size = 2131231339;
    public static final int view_panel_type = 2131231340;
    public static final int view_panel_wrapper = 2131231341;
    public static final int visible = 2131231342;
    public static final int web_view = 2131231345;
    public static final int wrap = 2131231347;
    /**
     * Highest value in the table, 2131231348. An entry added at the end of the name order keeps
     * the ascending layout only if its value is above this one.
     */
    public static final int wrap_content = 2131231348;

    // Assigned here rather than inline so these ids are not compile-time constants.
    static {
        // Runs once, when the class is first initialized, for instance on the first read of any
        // blank field here. Reading an inline constant does not trigger it, because the compiler
        // has already copied that value into the caller. No assignment reads another field, so
        // their order changes no result. Each value fits the slot its name takes in the list
        // above: content's 2131230835 sits between container at 2131230834 and contentPanel at
        // 2131230836.
        content = 2131230835;
        diag_again_btn = 2131230851;
        diag_btn = 2131230852;
        diag_detail = 2131230853;
        diag_icon = 2131230854;
        diag_recycler_layout = 2131230857;
        diag_send_log_btn = 2131230858;
        diag_title = 2131230859;
        diagnosis_scroll_view = 2131230860;
        error_tips_view = 2131230885;
        feedback_btn = 2131230891;
        // get_sms gets 2131230904, between forever at 2131230902 and ghost_view at 2131230905.
        get_sms = 2131230904;
        head_back_btn = 2131230921;
        header_back = 2131230922;
        header_title = 2131230924;
        header_title_layout = 2131230925;
        ip_box = 2131230940;
        ip_edit_view = 2131230941;
        itbtn_image = 2131230943;
        itbtn_loading_icon = 2131230944;
        itbtn_text = 2131230945;
        list_title = 2131230973;
        ll_bottom_btn = 2131230974;
        main_activity = 2131230999;
        main_bottom_card_manager = 2131231000;
        main_card_risk_danger = 2131231002;
        main_card_risk_divider = 2131231003;
        main_card_risk_list = 2131231009;
        main_card_risk_title = 2131231010;
        // These nine assignments are the only values the main_card_safe_anim fields ever hold.
        // Being final, none can be reassigned later, so a new value means changing the number on
        // its line here.
        main_card_safe_anim = 2131231011;
        main_card_safe_anim_connect_success = 2131231012;
        main_card_safe_anim_connectting = 2131231013;
        main_card_safe_anim_disconnect = 2131231014;
        main_card_safe_anim_disconnecting = 2131231015;
        main_card_safe_anim_error = 2131231016;
        main_card_safe_anim_loading = 2131231017;
        main_card_safe_anim_nolicense = 2131231018;
        main_card_safe_anim_running = 2131231019;
        main_dialog_verify_button = 2131231028;
        main_dialog_verify_check = 2131231029;
        main_dialog_verify_close = 2131231030;
        main_header_scan = 2131231040;
        main_header_setting = 2131231041;
        manual_model = 2131231055;
        // next_bt gets 2131231120, between navigation_header_container at 2131231118 and
        // no_data_view at 2131231121.
        next_bt = 2131231120;
        operation_button = 2131231131;
        phone = 2131231150;
        phone_num_tip = 2131231151;
        port_box = 2131231154;
        port_edit_view = 2131231155;
        rl_start_diagnose = 2131231179;
        // Three consecutive values for the safe_mode fields, matching their declared name order.
        safe_mode = 2131231180;
        safe_mode_ioa_icon = 2131231181;
        safe_mode_welcome_ioa = 2131231182;
        scan_icon = 2131231188;
        scan_qrcode_btn = 2131231189;
        scene = 2131231190;
        sms_code = 2131231227;
        sms_code_fail = 2131231228;
        // Last assignment, for the last blank field. Once this block finishes, every field of the
        // class has its value.
        swipe_refresh_layout = 2131231251;
    }
}
