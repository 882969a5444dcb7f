/*
 * Static int aliases for string resource ids from the app's R class, each assigned from the
 * R.string entry of the same name, so a removed or renamed string breaks compilation here. The ids
 * turn into text only through a Context or Resources lookup; this class holds no text itself.
 */
package app.colors.ids;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StringRes {
    /**
     * Entries are in alphabetical order by field name. A new id goes in its sorted place and must
     * match the string's resource name exactly.
     */
    public static final int account_and_security = R.string.account_and_security;
    public static final int android_id = R.string.android_id;
    /**
     * The change_set_ ids form one sorted run from here to change_set_success.
     */
    public static final int change_set_confirm_dialog_cancel = R.string.change_set_confirm_dialog_cancel;
    public static final int change_set_confirm_dialog_confirm = R.string.change_set_confirm_dialog_confirm;
    public static final int change_set_confirm_dialog_content = R.string.change_set_confirm_dialog_content;
    public static final int change_set_confirm_dialog_title = R.string.change_set_confirm_dialog_title;
    public static final int change_set_fail_content = R.string.change_set_fail_content;
    public static final int change_set_success = R.string.change_set_success;
    public static final int collected_personal_info = R.string.collected_personal_info;
    public static final int copy_success = R.string.copy_success;
    public static final int function_manager = R.string.function_manager;
    public static final int guid = R.string.guid;
    public static final int loading_change_set_info = R.string.loading_change_set_info;
    public static final int mac_address = R.string.mac_address;
    public static final int model_name = R.string.model_name;
    public static final int onclick_copy = R.string.onclick_copy;
    /**
     * Field names are used as they stand in R. No other spelling resolves, so copy a new name from
     * the string resource itself.
     */
    public static final int peace_mind = R.string.peace_mind;
    public static final int permission_manager = R.string.permission_manager;
    public static final int privacy_and_permissions = R.string.privacy_and_permissions;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int related_agreements = R.string.related_agreements;
    public static final int select_manual_mode_tip = R.string.select_manual_mode_tip;
    public static final int select_safe_mode_tip = R.string.select_safe_mode_tip;
    public static final int set_line_current_txt = R.string.set_line_current_txt;
    public static final int set_line_txt_pre = R.string.set_line_txt_pre;
    public static final int setting_about = R.string.setting_about;
    public static final int setting_language = R.string.setting_language;
    public static final int software_license_agreement = R.string.software_license_agreement;
    public static final int third_info_sharing_checklist = R.string.third_info_sharing_checklist;
    public static final int view_personal_info = R.string.view_personal_info;
}
