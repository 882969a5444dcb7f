package res;

/** The app's resource ids that this package reads, as aapt gives them in com.tencent.ioa.R. */
public final class R {
    public static final class color {
        public static final int riskdividergrey = com.tencent.ioa.R.color.riskdividergrey;
    }
    public static final class layout {
        public static final int layout_main_card_fail = com.tencent.ioa.R.layout.layout_main_card_fail;
        public static final int layout_main_card_mode_risk = com.tencent.ioa.R.layout.layout_main_card_mode_risk;
        public static final int layout_main_card_mode_safe = com.tencent.ioa.R.layout.layout_main_card_mode_safe;
    }
    public static final class string {
        public static final int main_network_error_notify = com.tencent.ioa.R.string.main_network_error_notify;
        public static final int need_scan_before_open_ngn = com.tencent.ioa.R.string.need_scan_before_open_ngn;
        public static final int ngn_plocy_getting = com.tencent.ioa.R.string.ngn_plocy_getting;
        public static final int no_network_title = com.tencent.ioa.R.string.no_network_title;
        public static final int request_vpn_perm_dialog_cancelText = com.tencent.ioa.R.string.request_vpn_perm_dialog_cancelText;
        public static final int request_vpn_perm_dialog_confirmText = com.tencent.ioa.R.string.request_vpn_perm_dialog_confirmText;
        public static final int request_vpn_perm_dialog_text = com.tencent.ioa.R.string.request_vpn_perm_dialog_text;
        public static final int request_vpn_perm_dialog_title = com.tencent.ioa.R.string.request_vpn_perm_dialog_title;
    }
}
