/*
 * Re-exposes six generated layout ids under their generated names, each read when the class
 * initializes.
 */
package app.resources;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class LayoutIds {
    /**
     * Shares its simple name with app.resid.LayoutIds, which holds other layouts.
     */
    public static final int activity_permissions = R.layout.activity_permissions;
    public static final int layout_bottom_dialog = R.layout.layout_bottom_dialog;
    public static final int layout_custom_loading = R.layout.layout_custom_loading;
    public static final int layout_sheet_dialog = R.layout.layout_sheet_dialog;
    public static final int layout_sheet_item = R.layout.layout_sheet_item;
    public static final int layout_web_error_view = R.layout.layout_web_error_view;
}
