/*
 * Holds a flat table of named int identifiers, with one public static final field per name and no
 * methods or lookup logic. Most fields are set inline, so the Java compiler copies their values
 * into every class that reads them. Eighteen are blank finals filled by the static block at the
 * end, so reading one of those goes through this class at run time and first triggers its
 * initialisation. Across all fields the values are distinct and rise in declaration order, with
 * gaps between some neighbours.
 */
package app.resources4;

/**
 * Final, with only static members, so it acts purely as a namespace; nothing here creates an
 * instance or changes a value after class initialisation.
 */
public final class ResourceIds {
    /**
     * This is the smallest value in the table, 2131230761. From here to action_text at 2131230777
     * the values rise by exactly one per field.
     */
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
    public static final int add = 2131230780;
    /**
     * Values are not contiguous: add is 2131230780 and alertTitle is 2131230785, a gap of 5. No
     * identifier can therefore be derived from its neighbour by adding one.
     */
    public static final int alertTitle = 2131230785;
    public static final int async = 2131230794;
    public static final int auto = 2131230795;
    public static final int automatic = 2131230796;
    public static final int blocking = 2131230803;
    public static final int bottom = 2131230804;
    public static final int buttonPanel = 2131230809;
    public static final int capture_page_layout = 2131230814;
    public static final int center = 2131230815;
    public static final int checkbox = 2131230821;
    public static final int chronometer = 2131230823;
    /**
     * A blank final that receives 2131230827 in the static block, which keeps the ascending order
     * between chronometer (2131230823) and common_item_arrow (2131230828). Because it is not a
     * constant expression, it cannot be used as a switch case label, unlike its inline neighbours.
     */
    public static final int common_fragment_activity;
    public static final int common_item_arrow = 2131230828;
    public static final int common_item_info = 2131230829;
    public static final int common_item_title = 2131230830;
    public static final int container = 2131230834;
    public static final int content = 2131230835;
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
     * The six dialog fields starting here are all blank finals, assigned 2131230861 through
     * 2131230867 in the static block. No field holds 2131230864, so dialog_btn_right (2131230863)
     * and dialog_content (2131230865) are two apart.
     */
    public static final int dialog_btn_layout;
    public static final int dialog_btn_left;
    public static final int dialog_btn_right;
    public static final int dialog_content;
    public static final int dialog_loading_view;
    public static final int dialog_title;
    public static final int edit_query = 2131230876;
    public static final int end = 2131230877;
    public static final int et_search = 2131230887;
    public static final int expand_activities_button = 2131230889;
    public static final int expanded_menu = 2131230890;
    public static final int fill = 2131230892;
    public static final int filled = 2131230895;
    public static final int fixed = 2131230896;
    public static final int forever = 2131230902;
    public static final int ghost_view = 2131230905;
    public static final int gird_text = 2131230906;
    public static final int go = 2131230907;
    public static final int gone = 2131230913;
    public static final int group_divider = 2131230916;
    public static final int hardware = 2131230920;
    public static final int header_back = 2131230922;
    public static final int header_right = 2131230923;
    public static final int header_title = 2131230924;
    public static final int home = 2131230928;
    public static final int icon = 2131230930;
    public static final int icon_group = 2131230931;
    public static final int image = 2131230933;
    public static final int info = 2131230936;
    public static final int input1 = 2131230937;
    public static final int input2 = 2131230938;
    public static final int invisible = 2131230939;
    public static final int italic = 2131230942;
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
    /**
     * A blank final set to 2131230966 in the static block, between left (2131230964) and line1
     * (2131230968).
     */
    public static final int left_return;
    public static final int line1 = 2131230968;
    public static final int line3 = 2131230969;
    public static final int listMode = 2131230971;
    public static final int list_item = 2131230972;
    public static final int lottie_layer_name = 2131230981;
    /**
     * mCancelButton and mConfirmButton are blank finals with the consecutive values 2131230982 and
     * 2131230983. They sit directly before mCurrentStepIndicatorImageView at 2131230984, which is
     * an inline constant, so only that third field may appear in a case label.
     */
    public static final int mCancelButton;
    public static final int mConfirmButton;
    public static final int mCurrentStepIndicatorImageView = 2131230984;
    public static final int mIndictLayout = 2131230986;
    public static final int mLeftLineView = 2131230987;
    /**
     * mNameTextView (2131230989) and, below, mTitleTextView (2131230998) are also set in the
     * static block. Inside this m-prefixed run, constants and blank finals therefore interleave:
     * the blank finals are fetched from this class at run time, while the others are inlined when
     * the reading class is compiled.
     */
    public static final int mNameTextView;
    public static final int mRightLineView = 2131230991;
    public static final int mRootView = 2131230992;
    public static final int mStatusIconCoverImageView = 2131230995;
    public static final int mStatusIconImageView = 2131230996;
    public static final int mTipTextView = 2131230997;
    public static final int mTitleTextView;
    /**
     * The main_dialog values 2131231024 to 2131231027 follow mTitleTextView's 2131230998 after a
     * gap of 26.
     */
    public static final int main_dialog_cancel = 2131231024;
    public static final int main_dialog_confirm = 2131231025;
    public static final int main_dialog_text = 2131231026;
    public static final int main_dialog_title = 2131231027;
    public static final int masked = 2131231060;
    public static final int message = 2131231062;
    public static final int mini = 2131231064;
    public static final int modify = 2131231065;
    public static final int mtrl_child_content_container = 2131231113;
    public static final int mtrl_internal_children_alpha_tag = 2131231114;
    public static final int multiply = 2131231115;
    public static final int navigation_header_container = 2131231118;
    public static final int none = 2131231122;
    public static final int normal = 2131231123;
    public static final int notification_background = 2131231124;
    public static final int notification_main_column = 2131231125;
    public static final int notification_main_column_container = 2131231126;
    public static final int onAttachStateChangeListener = 2131231129;
    public static final int onDateChanged = 2131231130;
    public static final int outline = 2131231132;
    public static final int packed = 2131231133;
    public static final int parallax = 2131231134;
    public static final int param = 2131231135;
    public static final int parent = 2131231136;
    public static final int parentPanel = 2131231137;
    public static final int parent_matrix = 2131231138;
    /**
     * The pd_ values run consecutively from 2131231143 to 2131231148, and percent follows at
     * 2131231149.
     */
    public static final int pd_menu_id_1 = 2131231143;
    public static final int pd_menu_id_2 = 2131231144;
    public static final int pd_menu_id_3 = 2131231145;
    public static final int pd_recycler_adapter_id = 2131231146;
    public static final int pd_toolbar_id = 2131231147;
    public static final int pd_view_tag_for_unique = 2131231148;
    public static final int percent = 2131231149;
    public static final int pin = 2131231153;
    public static final int progressBar1 = 2131231158;
    /**
     * A blank final holding 2131231159, one above progressBar1 (2131231158) and one below
     * progress_circular (2131231160). The three values are consecutive even though only two of
     * these fields are compile-time constants.
     */
    public static final int progress_bar;
    public static final int progress_circular = 2131231160;
    public static final int progress_horizontal = 2131231161;
    /**
     * The pure_request_tips trio occupies 2131231163 to 2131231165 consecutively. Content and
     * title are set in the static block, while layout at 2131231164, between them, is an inline
     * constant.
     */
    public static final int pure_request_tips_content;
    public static final int pure_request_tips_layout = 2131231164;
    public static final int pure_request_tips_title;
    public static final int radio = 2131231166;
    public static final int restart = 2131231172;
    public static final int reverse = 2131231173;
    public static final int right = 2131231174;
    public static final int right_icon = 2131231175;
    public static final int right_side = 2131231177;
    public static final int save_image_matrix = 2131231183;
    public static final int save_non_transition_alpha = 2131231184;
    public static final int save_scale_type = 2131231185;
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
    public static final int smallLabel = 2131231226;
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
    public static final int stretch = 2131231246;
    public static final int submenuarrow = 2131231248;
    public static final int submit_area = 2131231249;
    public static final int tabMode = 2131231253;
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
    /**
     * tipTextView (2131231274) sits between time (2131231273) and title (2131231276). As with
     * every blank final here, changing its value needs only this class recompiled. Changing an
     * inline value such as title also needs every reading class recompiled before that class sees
     * the new number.
     */
    public static final int tipTextView;
    public static final int title = 2131231276;
    public static final int titleDividerNoCustom = 2131231277;
    public static final int title_template = 2131231279;
    /**
     * Assigned 2131231281 in the static block, two above title_template's 2131231279.
     */
    public static final int title_view;
    public static final int top = 2131231290;
    public static final int topPanel = 2131231291;
    public static final int touch_outside = 2131231295;
    public static final int transition_current_scene = 2131231296;
    public static final int transition_layout_save = 2131231297;
    public static final int transition_position = 2131231298;
    public static final int transition_scene_layoutid_cache = 2131231299;
    public static final int transition_transform = 2131231300;
    public static final int tv_next = 2131231302;
    public static final int tv_previous = 2131231303;
    public static final int type = 2131231304;
    public static final int uniform = 2131231306;
    public static final int unlabeled = 2131231307;
    public static final int up = 2131231308;
    public static final int view_name_more = 2131231326;
    public static final int view_name_subtitle = 2131231327;
    public static final int view_name_title = 2131231328;
    public static final int view_name_wrapper = 2131231329;
    public static final int view_offset_helper = 2131231330;
    /**
     * The view_panel values run from 2131231331 to 2131231341 without a gap, and visible follows
     * at 2131231342.
     */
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
    /**
     * The last blank final in declaration order, given 2131231345 in the static block, between
     * visible (2131231342) and wrap (2131231347).
     */
    public static final int web_view;
    public static final int wrap = 2131231347;
    /**
     * The largest value in the table, 2131231348, which ends the ascending run that began at
     * action_bar.
     */
    public static final int wrap_content = 2131231348;

    // Assigned at class init, so these are not compile-time constants
    static {
        // Each of the eighteen blank finals above must be assigned exactly once here, and dropping
        // or repeating a line is a compile error. The assignments follow the same order as the
        // field declarations.
        common_fragment_activity = 2131230827;
        dialog_btn_layout = 2131230861;
        dialog_btn_left = 2131230862;
        dialog_btn_right = 2131230863;
        dialog_content = 2131230865;
        dialog_loading_view = 2131230866;
        dialog_title = 2131230867;
        // 2131230966 keeps left_return between left (2131230964) and line1 (2131230968) in value
        // order.
        left_return = 2131230966;
        mCancelButton = 2131230982;
        mConfirmButton = 2131230983;
        mNameTextView = 2131230989;
        mTitleTextView = 2131230998;
        progress_bar = 2131231159;
        pure_request_tips_content = 2131231163;
        pure_request_tips_title = 2131231165;
        tipTextView = 2131231274;
        title_view = 2131231281;
        // web_view gets the largest blank-final value; only the inline constants wrap and
        // wrap_content lie above it.
        web_view = 2131231345;
    }
}
