/*
 * Two layout resource ids, each copied unchanged from the same-named R.layout field.
 */
package res;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class LayoutIds {
    public static final int activity_container = R.layout.activity_container;
    public static final int layout_h5_err_view = R.layout.layout_h5_err_view;
}
