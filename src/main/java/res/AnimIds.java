/*
 * Static final copies of two animation ids, each equal to its field in the app's R.
 */
package res;

import com.tencent.ioa.R;

/** R.anim ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class AnimIds {
    public static final int flash_scale_enter = R.anim.flash_scale_enter;
    public static final int flash_scale_exit = R.anim.flash_scale_exit;
}
