/*
 * Re-exposes one generated layout id. A different LayoutRes2 lives in app.resources4.
 */
package app.resources2;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class LayoutRes2 {
    public static final int layout_wifi_access = R.layout.layout_wifi_access;
}
