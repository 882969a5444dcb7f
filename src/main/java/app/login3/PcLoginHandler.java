/*
 * Replies to the page's login event for loginType 6 only. The params are parsed, and the login
 * data held by LoginManager is turned into check-ticket params and wrapped in a
 * CallThirdPartyLoginResult. Its JSON goes straight to callback.onMessage rather than through
 * WeWorkLogin.sendResult. A null parse or any other loginType is only logged, and the page
 * receives no message.
 */
package app.login3;

import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginParam;
import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.logging.LogLevel;
import app.scan.config.GsonProvider;
import app.vpn.service.LogHub;
import app.login.LoginNetworkHelper;

public class PcLoginHandler implements IH5ContainerService.EventCallback {

    public final WeWorkLogin loginManager;

    public PcLoginHandler(WeWorkLogin loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onEvent(String params, IH5ContainerService.MessageCallback callback) {
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "showPCLoginH5, on iOA_callThirdPartyLogin nativeCallback, params: " + params);
        CallThirdPartyLoginParam param = GsonProvider.getInstance().fromJson(params, CallThirdPartyLoginParam.class);
        // Unlike CallThirdPartyLoginHandler, which answers a null parse with code 1003, this
        // handler returns without calling the callback.
        if (param == null) {
            LogHub.log(LogLevel.warn, WeWorkLogin.TAG, "showPCLoginH5, on iOA_callThirdPartyLogin nativeCallback, null params !");
            return;
        }
        LogHub.log(LogLevel.info, WeWorkLogin.TAG, "showPCLoginH5, on iOA_callThirdPartyLogin nativeCallback: " + param.toString());
        switch (param.loginType) {
            case 6: {
                // PC login
                String loginParams = LoginManager.LoginManagerHolder.instance.getLoginData();
                // The stored login data goes through getCheckTicketParams (ticket fields, encrypted)
                // and becomes the whole result payload.
                String encodedParams = LoginNetworkHelper.LoginNetworkHolder.instance.getCheckTicketParams(loginParams);
                LogHub.log(LogLevel.info, WeWorkLogin.TAG, "doPCLogin, params: " + encodedParams);
                // Here the result is built from the encoded params alone, with no code argument as
                // in CallThirdPartyLoginHandler's error replies.
                CallThirdPartyLoginResult result = new CallThirdPartyLoginResult(encodedParams);
                String ret = GsonProvider.getInstance().toJson(result);
                LogHub.log(LogLevel.info, WeWorkLogin.TAG, "doPCLogin ready2Callback2H5: " + ret);
                callback.onMessage(ret);
                break;
            }
            default:
                LogHub.log(LogLevel.warn, WeWorkLogin.TAG, "on iOA_callThirdPartyLogin nativeCallback, unknown type: " + param.loginType);
                break;
        }
    }
}
