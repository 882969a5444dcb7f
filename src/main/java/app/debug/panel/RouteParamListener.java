/*
 * Click handler that opens RouteParamFragment inside CommonFragmentActivity through
 * ContainerNavigator, using the clicked view's context and BaseFragment.pageJumpParam() as jump
 * parameters.
 */
package app.debug.panel;

import android.os.Bundle;
import android.view.View;

import com.tencent.assistant.impl.ui.fragment.RouteParamFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;

import base.BaseFragment;
import ui.common.ContainerNavigator;

/**
 * "Param" button of a route row: opens the page where the route's extras are set before starting
 * it.
 */
public class RouteParamListener implements View.OnClickListener {
    public final RouteItem item;
    public final String route;

    public RouteParamListener(RouteItem item, String route) {
        this.item = item;
        this.route = route;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // param1 is the only argument set, so the route's class name reaches the opened page
        // solely under that key.
        args.putString("param1", route);
        ContainerNavigator.startContainerActivity(v.getContext(), CommonFragmentActivity.class,
                RouteParamFragment.class.getName(), args, BaseFragment.pageJumpParam());
    }
}
