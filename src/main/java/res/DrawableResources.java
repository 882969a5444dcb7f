/*
 * One drawable id, the app's icon, copied from R.drawable.
 */
package res;

import com.tencent.ioa.R;

/** R.drawable ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class DrawableResources {
    public static final int icon = R.drawable.icon;
}
