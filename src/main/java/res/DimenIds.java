/*
 * Two dimension resource ids, each a static final copy of the same-named R.dimen field.
 */
package res;

import com.tencent.ioa.R;

/** R.dimen ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class DimenIds {
    public static final int diagnose_list_item_height = R.dimen.diagnose_list_item_height;
    public static final int sdp_title_bar_height = R.dimen.sdp_title_bar_height;
}
