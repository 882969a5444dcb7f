/*
 * Re-exposes eighteen generated string ids: privacy and agreement texts, log dialog texts,
 * location switch guidance, and the title and text of each permission request dialog.
 */
package app.resources4;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StringRes {
    public static final int collected_personal_info = R.string.collected_personal_info;
    /**
     * The log dialog has a content text plus one text for each outcome, failed and finished.
     */
    public static final int log_dialog_content = R.string.log_dialog_content;
    public static final int log_dialog_failed = R.string.log_dialog_failed;
    public static final int log_dialog_finish = R.string.log_dialog_finish;
    /**
     * These four texts guide the user to turn on the location switch or open system settings.
     */
    public static final int permission_cancel_gps_guide = R.string.permission_cancel_gps_guide;
    public static final int permission_go_to_system_to_open = R.string.permission_go_to_system_to_open;
    public static final int permission_location_name_switcher = R.string.permission_location_name_switcher;
    public static final int permission_mtd_need_location_switcher = R.string.permission_mtd_need_location_switcher;
    public static final int privacy_summary = R.string.privacy_summary;
    /**
     * Each permission request dialog takes a title and a text, for the camera, external storage
     * and location.
     */
    public static final int request_camera_perm_dialog_text = R.string.request_camera_perm_dialog_text;
    public static final int request_camera_perm_dialog_title = R.string.request_camera_perm_dialog_title;
    public static final int request_external_storage_perm_dialog_text = R.string.request_external_storage_perm_dialog_text;
    public static final int request_external_storage_perm_dialog_title = R.string.request_external_storage_perm_dialog_title;
    public static final int request_location_perm_dialog_text = R.string.request_location_perm_dialog_text;
    public static final int request_location_perm_dialog_title = R.string.request_location_perm_dialog_title;
    /**
     * The names of three documents: the privacy policy, the license agreement and the
     * information-sharing checklist.
     */
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int software_license_agreement = R.string.software_license_agreement;
    public static final int third_info_sharing_checklist = R.string.third_info_sharing_checklist;
}
