/*
 * Re-exposes the four generated slide animation ids: one in and one out animation for each side.
 */
package app.resources4;

import com.tencent.ioa.R;

/** R.anim ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class SlideAnimationRes {
    public static final int slide_in_left = R.anim.slide_in_left;
    public static final int slide_in_right = R.anim.slide_in_right;
    public static final int slide_out_left = R.anim.slide_out_left;
    public static final int slide_out_right = R.anim.slide_out_right;
}
