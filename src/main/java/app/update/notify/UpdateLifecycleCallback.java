/*
 * Starts an update check when the app is first opened and each time it returns to the foreground,
 * passing the reason as a label. Count changes and going to the background do nothing.
 */
package app.update.notify;

import android.app.Activity;

import com.tencent.temm.updatemodel.service.UpdateService;

import lifecycle2.ActivityStateListener;

/**
 * 应用生命周期回调，打开或回到应用时检查更新
 */
public class UpdateLifecycleCallback implements ActivityStateListener {
    public final UpdateService updateService;

    public UpdateLifecycleCallback(UpdateService updateService) {
        this.updateService = updateService;
    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onFirstStarted(Activity activity) {
        updateService.scheduleUpgradeCheck("打开应用");
    }

    @Override
    public void onForegrounded(Activity activity) {
        updateService.scheduleUpgradeCheck("回到应用");
    }

    @Override
    public void onBackgrounded(Activity activity) {

    }
}
