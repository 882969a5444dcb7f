/*
 * Static int aliases for layout ids from the app's R class, so code in this package can name
 * layouts without importing R. Each field is assigned from the R.layout entry of the same name, so
 * deleting or renaming a layout file breaks compilation here. Nothing is computed or checked at
 * run time.
 */
package app.colors;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class LayoutRes2 {
    /**
     * Entries are kept in alphabetical order by name: first the fragment_ ids, then layout_, then
     * view_. A new id goes in its sorted place.
     */
    public static final int fragment_company = R.layout.fragment_company;
    public static final int fragment_diagnosis = R.layout.fragment_diagnosis;
    public static final int fragment_flash = R.layout.fragment_flash;
    public static final int fragment_main = R.layout.fragment_main;
    public static final int fragment_mode_selection = R.layout.fragment_mode_selection;
    public static final int fragment_smscheck = R.layout.fragment_smscheck;
    public static final int fragment_titlebar_and_refresh = R.layout.fragment_titlebar_and_refresh;
    /**
     * The layout_ group starts here. Each field must match its layout file name exactly, since its
     * value is read as R.layout plus that name.
     */
    public static final int layout_custom_round_button = R.layout.layout_custom_round_button;
    public static final int layout_main_card_fail = R.layout.layout_main_card_fail;
    public static final int layout_main_card_mode_risk = R.layout.layout_main_card_mode_risk;
    public static final int layout_main_card_mode_safe = R.layout.layout_main_card_mode_safe;
    public static final int layout_main_card_risk_item = R.layout.layout_main_card_risk_item;
    public static final int layout_main_card_risk_item_with_button = R.layout.layout_main_card_risk_item_with_button;
    public static final int layout_main_dialog = R.layout.layout_main_dialog;
    public static final int layout_main_header = R.layout.layout_main_header;
    public static final int layout_privacy_protection_dialog = R.layout.layout_privacy_protection_dialog;
    public static final int layout_totp_card = R.layout.layout_totp_card;
    public static final int layout_wifi_config_card = R.layout.layout_wifi_config_card;
    /**
     * The view_ group runs to the end of the class.
     */
    public static final int view_card_sdp = R.layout.view_card_sdp;
    public static final int view_diagnosis_cell = R.layout.view_diagnosis_cell;
    public static final int view_double_line_switch = R.layout.view_double_line_switch;
    public static final int view_double_line_switch_and_single_line_text = R.layout.view_double_line_switch_and_single_line_text;
    public static final int view_double_line_text = R.layout.view_double_line_text;
    public static final int view_error = R.layout.view_error;
    public static final int view_no_data = R.layout.view_no_data;
    public static final int view_single_line_icon = R.layout.view_single_line_icon;
    public static final int view_swipe_refresh_and_recycler = R.layout.view_swipe_refresh_and_recycler;
}
