/*
 * Copies string resource ids, under their R names, into one class.
 */
package app.res;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StringIds {
    /**
     * Each value is a resource id, not text; resolve it through Resources.getString. The constants
     * are sorted by name.
     */
    public static final int about = R.string.about;
    public static final int app_name = R.string.app_name;
    public static final int device_auth_no = R.string.device_auth_no;
    public static final int device_auth_y = R.string.device_auth_y;
    public static final int device_register_no = R.string.device_register_no;
    public static final int device_register_y = R.string.device_register_y;
    public static final int state_download_ing = R.string.state_download_ing;
    public static final int state_not_download = R.string.state_not_download;
    public static final int state_not_install = R.string.state_not_install;
    public static final int tip_no_network = R.string.tip_no_network;
    public static final int update_cancel = R.string.update_cancel;
    public static final int update_dialog_description_default = R.string.update_dialog_description_default;
    public static final int update_dialog_title = R.string.update_dialog_title;
    public static final int update_file_error = R.string.update_file_error;
    public static final int update_install_error = R.string.update_install_error;
    public static final int update_install_fail = R.string.update_install_fail;
    public static final int update_notification = R.string.update_notification;
    public static final int update_ok = R.string.update_ok;
    public static final int version_update_continue = R.string.version_update_continue;
    public static final int version_update_download = R.string.version_update_download;
    public static final int version_update_download_again = R.string.version_update_download_again;
    public static final int version_update_download_fail = R.string.version_update_download_fail;
    public static final int version_update_download_file_err = R.string.version_update_download_file_err;
    public static final int version_update_download_url_err = R.string.version_update_download_url_err;
    public static final int version_update_downloading = R.string.version_update_downloading;
    public static final int version_update_install = R.string.version_update_install;
}
