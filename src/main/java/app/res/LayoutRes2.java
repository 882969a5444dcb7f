/*
 * Copies two layout resource ids, under their R names, into one class.
 */
package app.res;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class LayoutRes2 {
    public static final int fragment_version_update = R.layout.fragment_version_update;
    public static final int layout_update_loading_button = R.layout.layout_update_loading_button;
}
