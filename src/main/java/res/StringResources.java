/*
 * Two string resource ids copied from R.string; Context.getString resolves them to text.
 */
package res;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StringResources {
    public static final int app_back_running = R.string.app_back_running;
    public static final int app_name = R.string.app_name;
}
