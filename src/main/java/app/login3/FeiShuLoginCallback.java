/*
 * Holds a page callback until a later login result arrives. onResult casts the object to
 * CallThirdPartyLoginResult and sends it through WeWorkLogin.sendResult; inside it, the local
 * named callback is the result and this.callback is the page's callback.
 */
package app.login3;

import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.login.ResultCallback;

public class FeiShuLoginCallback implements ResultCallback {
    public final WeWorkLogin loginManager;
    public final IH5ContainerService.MessageCallback callback;

    public FeiShuLoginCallback(WeWorkLogin loginManager, IH5ContainerService.MessageCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        CallThirdPartyLoginResult callback = (CallThirdPartyLoginResult)o;
        loginManager.sendResult(this.callback, callback);
    }
}
