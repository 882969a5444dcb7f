/*
 * Three color resource ids copied from R.color; getColor on a Context turns each into an ARGB
 * value.
 */
package resources;

import com.tencent.ioa.R;

/** R.color ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class Colors {
    public static final int pd_blue = R.color.pd_blue;
    public static final int pd_item_bg = R.color.pd_item_bg;
    public static final int pd_label_dark = R.color.pd_label_dark;
}
