/*
 * Five drawable resource ids copied from R.drawable; as static final ints they are set once when
 * the class loads and carry no image data themselves.
 */
package resources;

import com.tencent.ioa.R;

/** R.drawable ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class Drawables {
    public static final int pd_done = R.drawable.pd_done;
    public static final int pd_error = R.drawable.pd_error;
    public static final int pd_shape_btn_bg = R.drawable.pd_shape_btn_bg;
    public static final int pd_shape_btn_bg_related = R.drawable.pd_shape_btn_bg_related;
    public static final int pd_transform = R.drawable.pd_transform;
}
