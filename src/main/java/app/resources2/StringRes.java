/*
 * Re-exposes fourteen generated string ids for the Wi-Fi configuration flow: a progress text, a
 * title, summaries, and one error text for each kind of failure.
 */
package app.resources2;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StringRes {
    public static final int config_wifi_progress = R.string.config_wifi_progress;
    /**
     * The error texts cover certificate parsing, locking, timeout, server connection, network,
     * saving the configuration, server, server response and unknown failures.
     */
    public static final int wifi_cert_parse_error = R.string.wifi_cert_parse_error;
    public static final int wifi_confi_fail_summary = R.string.wifi_confi_fail_summary;
    public static final int wifi_confi_success_summary = R.string.wifi_confi_success_summary;
    public static final int wifi_confi_title = R.string.wifi_confi_title;
    public static final int wifi_config_lock_error = R.string.wifi_config_lock_error;
    public static final int wifi_config_timeout = R.string.wifi_config_timeout;
    public static final int wifi_connect_server_error = R.string.wifi_connect_server_error;
    public static final int wifi_network_error = R.string.wifi_network_error;
    public static final int wifi_save_config_error = R.string.wifi_save_config_error;
    public static final int wifi_server_error = R.string.wifi_server_error;
    public static final int wifi_server_response_error = R.string.wifi_server_response_error;
    public static final int wifi_to_confi_summary = R.string.wifi_to_confi_summary;
    public static final int wifi_unknown_error = R.string.wifi_unknown_error;
}
