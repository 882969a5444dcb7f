/*
 * Click handler that starts the activity whose class name is route, within the clicked view's own
 * package. Any failure, such as an unknown class, is printed, and the click then does nothing
 * else.
 */
package app.debug.panel;

import android.content.Intent;
import android.view.View;

/**
 * "Go" button of a route row: starts the route's activity without extras.
 */
public class RouteGoListener implements View.OnClickListener {
    public final RouteItem item;
    public final String route;

    public RouteGoListener(RouteItem item, String route) {
        this.item = item;
        this.route = route;
    }

    @Override
    public void onClick(View v) {
        try {
            v.getContext().startActivity(new Intent().setClassName(v.getContext(), route));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
