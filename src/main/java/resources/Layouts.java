/*
 * Six layout resource ids copied from R.layout. Each is only an id: inflating it through a
 * LayoutInflater builds the view tree, and the value is fixed once the class loads.
 */
package resources;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class Layouts {
    public static final int pd_item_key_value = R.layout.pd_item_key_value;
    public static final int pd_item_net = R.layout.pd_item_net;
    public static final int pd_item_route = R.layout.pd_item_route;
    public static final int pd_item_route_param = R.layout.pd_item_route_param;
    public static final int pd_item_title = R.layout.pd_item_title;
    public static final int pd_item_view_name = R.layout.pd_item_view_name;
}
