/*
 * An immutable record of one system risk. Its display name and description come from localized
 * strings chosen by scanType, with the label as the fallback. The displayed level is computed from
 * severity on each call rather than stored, and every lookup needs ContextHolder.context to be
 * set.
 */
package app.scan.item;

import com.tencent.ioa.R;
import com.tencent.tmf.android.application.ContextHolder;

/**
 * One system risk found by the system scan. scanType: 1 vulnerability, 2 root, 3 device
 * administrator, 4 USB debugging, 5 virtual device, 6 emulator, 7 developer mode, 8 attack
 * framework. severity runs the other way from the level shown: 1 is the most serious (the CVE list
 * and the root check count so), so severity 1, 2, 3 shows as level 3, 2, 1 (high, middle, low).
 * detail1 and detail2 carry the CVE number and date, the administrator's name, or the framework and
 * its package.
 */
public class SysRiskEvent {
    public final String label;
    public final int scanType;
    public final int severity;
    public final String detail1;
    public final String detail2;

    public SysRiskEvent(String label, int scanType, int severity, String detail1, String detail2) {
        this.label = label;
        this.scanType = scanType;
        this.severity = severity;
        this.detail1 = detail1;
        this.detail2 = detail2;
    }

    public int getSeverityLevel() {
        // Computes 4 - severity for values 1 to 3, so severity 1 gives level 3 and severity 3
        // gives level 1. Anything outside that range, such as 0 or 4, gives 0.
        return severity >= 1 && severity <= 3 ? 4 - severity : 0;
    }

    public String getRiskName() {
        switch (scanType) {
            case 1:
                return ContextHolder.context.getString(R.string.mtd_sys_name_vulnerable);
            case 2:
                return ContextHolder.context.getString(R.string.mtd_sys_name_root);
            case 3:
                return ContextHolder.context.getString(R.string.mtd_sys_name_device_mgr);
            case 4:
                return ContextHolder.context.getString(R.string.mtd_sys_name_usb_debug);
            case 5:
                return ContextHolder.context.getString(R.string.mtd_sys_name_virtual_device);
            case 6:
                return ContextHolder.context.getString(R.string.mtd_sys_name_simulator);
            case 7:
                return ContextHolder.context.getString(R.string.mtd_sys_name_developer_mode);
            case 8:
                return ContextHolder.context.getString(R.string.mtd_sys_name_attack);
            default:
                // Types outside 1 to 8 fall back to the label passed to the constructor.
                return label;
        }
    }

    public String getDescription() {
        switch (scanType) {
            case 1:
                // Only types 1, 3 and 8 format detail1 into a description. Every other type reuses
                // the risk name.
                return ContextHolder.context.getString(R.string.mtd_sys_desc_vulnerable, detail1);
            case 3:
                return ContextHolder.context.getString(R.string.mtd_sys_desc_device_mgr, detail1);
            case 8:
                return ContextHolder.context.getString(R.string.mtd_sys_desc_attack, detail1);
            default:
                return getRiskName();
        }
    }

    @Override
    public String toString() {
        return "[label:" + label + ", scanType:" + scanType + ", severity:" + severity + ", detail1:" + detail1
                + ", detail2:" + detail2 + "]";
    }
}
