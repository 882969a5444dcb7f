/*
 * Four drawable resource ids copied from R.drawable; each is only the id, so the image is loaded
 * later through Resources.
 */
package resources;

import com.tencent.ioa.R;

/** R.drawable ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class DrawableIds {
    public static final int pd_close = R.drawable.pd_close;
    public static final int pd_drag = R.drawable.pd_drag;
    public static final int pd_shadow_131124 = R.drawable.pd_shadow_131124;
    public static final int pd_shadow_left = R.drawable.pd_shadow_left;
}
