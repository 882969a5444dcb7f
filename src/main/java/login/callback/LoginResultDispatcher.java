package login.callback;

import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;

import app.login.ResultCallback;

/**
 * Static holder of the office-app (type 3) sign-in: the app id and page callback of the pending
 * request; dispatchResult forwards to the registered callback, or drops the result when none is set.
 */
public class LoginResultDispatcher {
    public static ResultCallback<CallThirdPartyLoginResult> callback = null;
    public static String appId;
    public static void dispatchResult(final CallThirdPartyLoginResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
