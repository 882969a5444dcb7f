/*
 * Re-exposes six generated layout ids for dialogs, permission views, a web view and a title bar.
 * Each value is read when the class initializes.
 */
package app.resources4;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class LayoutRes2 {
    public static final int dialog_request_location_permission_for_perm = R.layout.dialog_request_location_permission_for_perm;
    public static final int dialog_simple = R.layout.dialog_simple;
    /**
     * Holds the same generated id as app.resources.LayoutRes.layout_common_dialog.
     */
    public static final int layout_common_dialog = R.layout.layout_common_dialog;
    public static final int layout_permission_request_view = R.layout.layout_permission_request_view;
    public static final int layout_web_view = R.layout.layout_web_view;
    public static final int view_title_bar = R.layout.view_title_bar;
}
