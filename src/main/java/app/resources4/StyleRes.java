/*
 * Re-exposes two generated dialog style ids, AppDialog and CommonDialog.
 */
package app.resources4;

import com.tencent.ioa.R;

/** R.style ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StyleRes {
    public static final int AppDialog = R.style.AppDialog;
    public static final int CommonDialog = R.style.CommonDialog;
}
