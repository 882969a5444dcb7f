/*
 * Six dimension resource ids copied from R.dimen. Each is an id, not a size:
 * Resources.getDimensionPixelSize turns one into whole pixels for the current screen density.
 */
package resources;

import com.tencent.ioa.R;

/** R.dimen ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class DimenIds {
    public static final int app_normal_margin = R.dimen.app_normal_margin;
    public static final int app_tiny_margin = R.dimen.app_tiny_margin;
    public static final int bottom_dialog_left_icon = R.dimen.bottom_dialog_left_icon;
    public static final int bottom_dialog_top_icon = R.dimen.bottom_dialog_top_icon;
    public static final int font_normal = R.dimen.font_normal;
    public static final int font_small = R.dimen.font_small;
}
