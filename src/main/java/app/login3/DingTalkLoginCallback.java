/*
 * Carries the page callback through a login request that finishes later. onResult casts its
 * argument to CallThirdPartyLoginResult, so any other type throws ClassCastException, then passes
 * it with the stored callback to WeWorkLogin.sendResult.
 */
package app.login3;

import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.login.ResultCallback;

public class DingTalkLoginCallback implements ResultCallback {

    public final WeWorkLogin loginManager;
    public final IH5ContainerService.MessageCallback callback;

    public DingTalkLoginCallback(WeWorkLogin loginManager, IH5ContainerService.MessageCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        CallThirdPartyLoginResult ret = (CallThirdPartyLoginResult) o;
        loginManager.sendResult(callback, ret);
    }
}
