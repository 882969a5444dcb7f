/*
 * Shows a MoreMenuDialog over the activity held by ActivityHolder on each click. That activity
 * must be non-null, since its class name is logged first; the constructor argument is not kept.
 */
package app.login3;

import android.app.Activity;
import android.view.View;

import app.dialog.MoreMenuDialog;
import app.logging.LogLevel;
import app.vpn.service.LogHub;
import lifecycle2.ActivityHolder;

public class OptionMenuClickListener implements View.OnClickListener {

    public OptionMenuClickListener(PageUrlCallback caller) {

    }

    @Override
    public void onClick(View v) {
        Activity activity = ActivityHolder.Holder.instance.getActivity();
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "onOptionMenuClick, ca: " + activity.getClass().getSimpleName());
        new MoreMenuDialog(activity).show();
    }
}
