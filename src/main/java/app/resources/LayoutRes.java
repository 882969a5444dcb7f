/*
 * Re-exposes two generated layout ids. app.resources4.LayoutRes2 carries layout_common_dialog with
 * the same value.
 */
package app.resources;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class LayoutRes {
    public static final int dialog_app = R.layout.dialog_app;
    public static final int layout_common_dialog = R.layout.layout_common_dialog;
}
