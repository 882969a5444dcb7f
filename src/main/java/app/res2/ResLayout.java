/*
 * Copies thirteen layout resource ids, under their R names, into one class.
 */
package app.res2;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class ResLayout {
    /**
     * The constants are sorted by name, so layouts that share a prefix sit together.
     */
    public static final int activity_app_risk = R.layout.activity_app_risk;
    public static final int activity_net_risk = R.layout.activity_net_risk;
    public static final int activity_system_risk = R.layout.activity_system_risk;
    public static final int fragment_mtd_main = R.layout.fragment_mtd_main;
    public static final int item_app_header = R.layout.item_app_header;
    public static final int item_app_safe = R.layout.item_app_safe;
    public static final int item_main_has_risk_header = R.layout.item_main_has_risk_header;
    public static final int item_main_risk_category = R.layout.item_main_risk_category;
    public static final int item_main_risk_item = R.layout.item_main_risk_item;
    public static final int item_main_safe_header = R.layout.item_main_safe_header;
    public static final int item_main_scanning_header = R.layout.item_main_scanning_header;
    public static final int item_net_safe = R.layout.item_net_safe;
    public static final int item_system_safe = R.layout.item_system_safe;
}
