/*
 * Binds a WeWorkLogin and a page callback so that a later result can be returned. onResult casts
 * its argument to CallThirdPartyLoginResult, throwing ClassCastException for any other type, and
 * hands it to sendResult.
 */
package app.login3;

import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.login.ResultCallback;

public class LoginResultCallback implements ResultCallback {

    public final WeWorkLogin loginManager;
    public final IH5ContainerService.MessageCallback callback;

    public LoginResultCallback(WeWorkLogin loginManager, IH5ContainerService.MessageCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        CallThirdPartyLoginResult loginResult = (CallThirdPartyLoginResult)result;
        loginManager.sendResult(callback, loginResult);
    }
}
