/*
 * Re-exposes four generated drawable ids: dark close and more icons, plus back and forward icons.
 */
package app.resources3;

import com.tencent.ioa.R;

/** R.drawable ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class DrawableResources {
    public static final int ic_close_dark = R.drawable.ic_close_dark;
    public static final int ic_more_dark = R.drawable.ic_more_dark;
    public static final int icon_back = R.drawable.icon_back;
    public static final int icon_forward = R.drawable.icon_forward;
}
