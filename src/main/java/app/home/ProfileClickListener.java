/*
 * Opens the settings fragment inside the shared container activity when the header profile button
 * is tapped.
 */
package app.home;

import android.view.View;

import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.fragment.SettingFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;

import app.log.AppLogger;
import ui.common.ContainerNavigator;

/**
 * Header profile button: opens the settings root page.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public ProfileClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppLogger.info(HomeTags.tag, "单击头部设置按钮");
        // The container gets SettingFragment by class name and creates it from that name; the two
        // trailing arguments are passed as null.
        ContainerNavigator.startContainerActivity(fragment.getActivity(), CommonFragmentActivity.class,
                SettingFragment.class.getName(), null, null);
    }
}
