/*
 * Builds a loading dialog that cannot be cancelled by touch or back, then posts a task on the
 * shared thread pool. The task picks one login H5 URL from the login manager's list, using the
 * network helper. It reports through a callback that wraps this activity, and back presses are
 * ignored meanwhile.
 */
package com.tencent.temm.mummodule.login.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.vpn.service.LogHub;
import app.logging.LogLevel;
import app.login.LoginManager;
import app.login.LoginNetworkHelper;
import app.login.PickLoginUrlTask;
import app.login.ResultCallback;
import weltarel.WeltaRelCallback;
import app.resid.StringIds;
import app.auth2.CommonUtils;

import java.util.List;

public class PickHiQUrlPage extends Activity {
    public static ResultCallback<String> pendingUrlCallback;
    public static final String TAG = PickHiQUrlPage.class.getSimpleName();
    public Dialog loadingDialog;

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.info, TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The dialog is only created and configured here; this method does not call show() on it.
        this.loadingDialog = CommonUtils.createLoadingDialog(this, ContextHolder.context.getResources().getString(StringIds.pickhiqurl_loading_tips));
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        List<String> loginH5GatewayList = LoginManager.Holder.INSTANCE.getLoginUrlList();
        LoginNetworkHelper networkHelper = LoginNetworkHelper.LoginNetworkHolder.instance;
        // The callback holds this activity, so the task's outcome can reach this page after the
        // background work finishes.
        WeltaRelCallback callback = new WeltaRelCallback(this);
        // Pick a reachable login H5 URL on the shared thread pool
        ServiceManager.with(ContextHolder.context).getService(IThreadPool.class)
                .postTask(new PickLoginUrlTask(networkHelper, loginH5GatewayList, callback), "Pick_LoginH5_URL", 1);
    }

    /**
     * The empty body swallows the back key, so this page stays open while the URL pick is pending.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
    }
}
