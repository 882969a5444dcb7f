/*
 * Re-exposes the app's R.id identifiers as public static final int fields of one class, each
 * holding the value of the R.id entry with the same name, so an id can be written as ViewIds.x and
 * equal R.id.x. Most fields copy their value in an inline initializer; the rest are blank finals
 * assigned in the static block at the end. Both kinds are set during class initialization, in the
 * order they appear in the source.
 */
package resources;

import com.tencent.ioa.R;

/**
 * Being final and holding only static fields, the class cannot be subclassed and every member is
 * read straight off it, such as ViewIds.title.
 */
public final class ViewIds {
    /**
     * Fields are kept in character-code order, so uppercase letters sort before an underscore and
     * an underscore before lowercase letters, as in listMode before list_item; a new id goes at
     * its place in that order.
     */
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int add = R.id.add;
    public static final int alertTitle = R.id.alertTitle;
    public static final int async = R.id.async;
    public static final int auto = R.id.auto;
    public static final int blocking = R.id.blocking;
    public static final int bottom = R.id.bottom;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int center = R.id.center;
    public static final int checkbox = R.id.checkbox;
    public static final int chronometer = R.id.chronometer;
    /**
     * This is the first of the blank finals: it has no initializer, and its value comes from the
     * static block below, which must assign it exactly once or the class does not compile.
     */
    public static final int common_item_arrow;
    public static final int common_item_info;
    public static final int common_item_title;
    /**
     * An inline initializer like this one makes the field a compile-time constant only when
     * R.id.container itself is one; otherwise the value is read when ViewIds is first initialized.
     */
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int coordinator = R.id.coordinator;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    /**
     * db_list_item_wrapper is a blank final, and a blank final is never a constant variable in
     * Java, so it cannot be used as a case label in a switch statement.
     */
    public static final int db_list_item_wrapper;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    /**
     * The five design_* ids are separate R.id entries; sharing a prefix says nothing about their
     * values, which the generated R class assigns.
     */
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    public static final int edit_query = R.id.edit_query;
    public static final int end = R.id.end;
    public static final int et_search = R.id.et_search;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fill = R.id.fill;
    public static final int filled = R.id.filled;
    public static final int fixed = R.id.fixed;
    public static final int forever = R.id.forever;
    public static final int ghost_view = R.id.ghost_view;
    /**
     * gird_text and go are blank finals too; the name gird_text must match the R.id entry exactly,
     * so it is used as written and any spelling change has to be made in the resource as well.
     */
    public static final int gird_text;
    public static final int go;
    public static final int group_divider = R.id.group_divider;
    public static final int home = R.id.home;
    /**
     * icon is assigned in the static block while the neighbouring icon_group is assigned inline;
     * the two forms can sit side by side because Java runs field initializers and static blocks in
     * the order written.
     */
    public static final int icon;
    public static final int icon_group = R.id.icon_group;
    public static final int image = R.id.image;
    public static final int info = R.id.info;
    /**
     * input1 and input2 each read their own R.id entry; neither is derived from the other.
     */
    public static final int input1;
    public static final int input2;
    public static final int italic = R.id.italic;
    /**
     * From item_arrow through item_value most entries are blank finals, with
     * item_hierarchy_content_wrapper, item_net_arrow and item_touch_helper_previous_elevation the
     * inline ones; moving a field between the two forms only moves its assignment, since the same
     * R.id value is read either way.
     */
    public static final int item_arrow;
    public static final int item_edit;
    public static final int item_hierarchy_content_wrapper = R.id.item_hierarchy_content_wrapper;
    public static final int item_key;
    public static final int item_net_arrow = R.id.item_net_arrow;
    public static final int item_net_host;
    public static final int item_net_info;
    public static final int item_net_status;
    public static final int item_net_url;
    public static final int item_option_btn;
    public static final int item_prefix;
    public static final int item_title_id;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int item_value;
    public static final int iv_close = R.id.iv_close;
    public static final int labeled = R.id.labeled;
    public static final int largeLabel = R.id.largeLabel;
    public static final int left = R.id.left;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    public static final int masked = R.id.masked;
    public static final int message = R.id.message;
    public static final int mini = R.id.mini;
    public static final int modify = R.id.modify;
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
    public static final int multiply = R.id.multiply;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int outline = R.id.outline;
    public static final int parallax = R.id.parallax;
    /**
     * param also gets its value in the static block; only code inside ViewIds that runs before
     * that block, such as an inline initializer above it, could see it still at 0.
     */
    public static final int param;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parent_matrix = R.id.parent_matrix;
    /**
     * The three pd_menu_id fields, like pd_recycler_adapter_id, pd_toolbar_id and
     * pd_view_tag_for_unique below them, are all blank finals, each bound to the R.id entry of the
     * same name.
     */
    public static final int pd_menu_id_1;
    public static final int pd_menu_id_2;
    public static final int pd_menu_id_3;
    public static final int pd_recycler_adapter_id;
    public static final int pd_toolbar_id;
    public static final int pd_view_tag_for_unique;
    public static final int pin = R.id.pin;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int radio = R.id.radio;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int save_image_matrix = R.id.save_image_matrix;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_scale_type = R.id.save_scale_type;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    public static final int scrollable = R.id.scrollable;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int selected = R.id.selected;
    public static final int shortcut = R.id.shortcut;
    public static final int smallLabel = R.id.smallLabel;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int start = R.id.start;
    public static final int stretch = R.id.stretch;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int tabMode = R.id.tabMode;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    /**
     * text is a blank final while text2 on the next line is inline; the static block sets text
     * after all inline fields, text2 included, have been set.
     */
    public static final int text;
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int text_input_password_toggle = R.id.text_input_password_toggle;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;
    public static final int time = R.id.time;
    /**
     * title follows the same blank-final pattern; reading ViewIds.title gives the same int that
     * R.id.title holds once the class is initialized.
     */
    public static final int title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_template = R.id.title_template;
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int touch_outside = R.id.touch_outside;
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int tv_next = R.id.tv_next;
    public static final int tv_previous = R.id.tv_previous;
    public static final int type;
    public static final int uniform = R.id.uniform;
    public static final int unlabeled = R.id.unlabeled;
    public static final int up = R.id.up;
    /**
     * The four view_name fields, and all view_panel fields except view_panel_rv_wrapper, are blank
     * finals filled in by the static block.
     */
    public static final int view_name_more;
    public static final int view_name_subtitle;
    public static final int view_name_title;
    public static final int view_name_wrapper;
    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int view_panel_child;
    public static final int view_panel_clazz;
    public static final int view_panel_current;
    public static final int view_panel_hierarchy;
    public static final int view_panel_id;
    public static final int view_panel_parent;
    public static final int view_panel_path;
    public static final int view_panel_rv_wrapper = R.id.view_panel_rv_wrapper;
    public static final int view_panel_size;
    public static final int view_panel_type;
    public static final int view_panel_wrapper;
    /**
     * visible and wrap_content are inline like most fields here, so each gets its value before the
     * static block runs.
     */
    public static final int visible = R.id.visible;
    public static final int wrap_content = R.id.wrap_content;

    static {
        // The static block runs once, after every inline initializer above, when ViewIds is first
        // initialized; it assigns every blank final declared above, one statement per field, in
        // the order the fields are declared.
        common_item_arrow = R.id.common_item_arrow;
        common_item_info = R.id.common_item_info;
        common_item_title = R.id.common_item_title;
        db_list_item_wrapper = R.id.db_list_item_wrapper;
        gird_text = R.id.gird_text;
        go = R.id.go;
        icon = R.id.icon;
        input1 = R.id.input1;
        input2 = R.id.input2;
        item_arrow = R.id.item_arrow;
        item_edit = R.id.item_edit;
        item_key = R.id.item_key;
        item_net_host = R.id.item_net_host;
        item_net_info = R.id.item_net_info;
        item_net_status = R.id.item_net_status;
        item_net_url = R.id.item_net_url;
        item_option_btn = R.id.item_option_btn;
        item_prefix = R.id.item_prefix;
        item_title_id = R.id.item_title_id;
        item_value = R.id.item_value;
        // Removing a line here leaves its field unassigned, which javac rejects; assigning a field
        // twice, or assigning one that already has an inline initializer, is rejected as well.
        param = R.id.param;
        pd_menu_id_1 = R.id.pd_menu_id_1;
        pd_menu_id_2 = R.id.pd_menu_id_2;
        pd_menu_id_3 = R.id.pd_menu_id_3;
        pd_recycler_adapter_id = R.id.pd_recycler_adapter_id;
        pd_toolbar_id = R.id.pd_toolbar_id;
        pd_view_tag_for_unique = R.id.pd_view_tag_for_unique;
        // text, title and type are assigned here rather than inline; outside code that reads one
        // of them first triggers class initialization, so it receives the assigned R.id value.
        text = R.id.text;
        title = R.id.title;
        type = R.id.type;
        view_name_more = R.id.view_name_more;
        view_name_subtitle = R.id.view_name_subtitle;
        view_name_title = R.id.view_name_title;
        view_name_wrapper = R.id.view_name_wrapper;
        // The view_panel assignments leave out view_panel_rv_wrapper because that field already
        // has an inline initializer, and a second assignment to a final field would not compile.
        view_panel_child = R.id.view_panel_child;
        view_panel_clazz = R.id.view_panel_clazz;
        view_panel_current = R.id.view_panel_current;
        view_panel_hierarchy = R.id.view_panel_hierarchy;
        view_panel_id = R.id.view_panel_id;
        view_panel_parent = R.id.view_panel_parent;
        view_panel_path = R.id.view_panel_path;
        view_panel_size = R.id.view_panel_size;
        view_panel_type = R.id.view_panel_type;
        view_panel_wrapper = R.id.view_panel_wrapper;
    }
}
