/*
 * Holds three color resource ids, copied from the app's generated R when the class loads.
 */
package res;

import com.tencent.ioa.R;

/** R.color ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class ColorIds {
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int color_bottom_bar = R.color.color_bottom_bar;
    public static final int color_indicator = R.color.color_indicator;
}
