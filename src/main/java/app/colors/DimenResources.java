/*
 * Re-exports two dimension ids from the app's R class as static constants, so code can name them
 * from this package.
 */
package app.colors;

import com.tencent.ioa.R;

/** R.dimen ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class DimenResources {
    public static final int sdp_list_item_height = R.dimen.sdp_list_item_height;
    public static final int sdp_title_bar_height = R.dimen.sdp_title_bar_height;
}
