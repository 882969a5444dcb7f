package com.tencent.ioa.impl;

/** The app's resource ids that this package reads, as aapt gives them in com.tencent.ioa.R. */
public final class R {
    public static final class layout {
        public static final int fragment_main = com.tencent.ioa.R.layout.fragment_main;
        public static final int layout_main_card_mode_safe = com.tencent.ioa.R.layout.layout_main_card_mode_safe;
        public static final int layout_totp_card = com.tencent.ioa.R.layout.layout_totp_card;
        public static final int layout_wifi_config_card = com.tencent.ioa.R.layout.layout_wifi_config_card;
    }
    public static final class string {
        public static final int main_network_ngn_error = com.tencent.ioa.R.string.main_network_ngn_error;
        public static final int main_network_ngn_error_content = com.tencent.ioa.R.string.main_network_ngn_error_content;
        public static final int main_notify_connect_error = com.tencent.ioa.R.string.main_notify_connect_error;
        public static final int main_notify_connect_stop = com.tencent.ioa.R.string.main_notify_connect_stop;
        public static final int main_notify_connect_stop_content = com.tencent.ioa.R.string.main_notify_connect_stop_content;
        public static final int main_notify_permission_cancel = com.tencent.ioa.R.string.main_notify_permission_cancel;
        public static final int main_notify_permission_content = com.tencent.ioa.R.string.main_notify_permission_content;
        public static final int main_notify_permission_sure = com.tencent.ioa.R.string.main_notify_permission_sure;
        public static final int main_notify_timeout = com.tencent.ioa.R.string.main_notify_timeout;
        public static final int pc_login_err_qrcode = com.tencent.ioa.R.string.pc_login_err_qrcode;
        public static final int pc_login_success_qrcode = com.tencent.ioa.R.string.pc_login_success_qrcode;
        public static final int token_mismatch_account_err_toast = com.tencent.ioa.R.string.token_mismatch_account_err_toast;
    }
}
