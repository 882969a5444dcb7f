package login.callback;

import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;

import app.login.ResultCallback;

/**
 * Static holder: dispatchResult forwards to the registered callback, or drops the result when none
 * is set.
 */
public class LoginResultDispatcher {
    public static ResultCallback<CallThirdPartyLoginResult> callback = null;
    public static String token;
    public static void dispatchResult(final CallThirdPartyLoginResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
