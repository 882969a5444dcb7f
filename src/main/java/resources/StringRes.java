/*
 * Four string resource ids copied from R.string; as ints they need Context.getString or a
 * TextView's setText to show text.
 */
package resources;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StringRes {
    public static final int pd_copy_hint = R.string.pd_copy_hint;
    public static final int pd_name_base_info = R.string.pd_name_base_info;
    public static final int pd_ok = R.string.pd_ok;
    public static final int pd_success = R.string.pd_success;
}
