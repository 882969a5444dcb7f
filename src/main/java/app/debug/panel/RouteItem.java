/*
 * Row for one route string. The text after the last dot is the title and the full route is shown
 * below it. The go and param buttons get listeners built from this item and the route.
 */
package app.debug.panel;

import app.ui.adapter.ItemBinder;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import resources.Layouts;
import resources.ViewIds;

//显示路由详情Item
public class RouteItem extends ItemBinder {

    public RouteClickListener listener;
    public String title;

    public RouteItem(String route, RouteClickListener listener) {
        super(route);
        this.listener = listener;
        // With no dot, lastIndexOf returns -1, so +1 yields 0 and the whole route becomes the
        // title. For example, "a.b.Home" gives "Home".
        this.title = route.substring(route.lastIndexOf(".") + 1);
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_route;
    }

    @Override
    public void bindView(int pos, UniversalAdapter.ViewPool vp, Object item) {
        String route = (String) item;

        vp.setText2(ViewIds.common_item_title, title);
        vp.setText2(ViewIds.common_item_info, route);

        // New listeners are set on every bind, so a reused row acts on the route it currently
        // shows.
        vp.findView(ViewIds.go).setOnClickListener(new RouteGoListener(this, route));
        vp.findView(ViewIds.param).setOnClickListener(new RouteParamListener(this, route));
    }

    public interface RouteClickListener {

    }
}
