package jsapi;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.callback.ErrorCode;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.settings3.WebViewInterface;

/**
 * iOA_callThirdPartyLogin: a sign-in through an office app, answered by the handler registered under that
 * name (see JsApiManager); its message goes back to the page.
 */
public class ThirdPartyLoginApi extends JsApi {

    @Override
    public String method() {
        return "iOA_callThirdPartyLogin";
    }

    @Override
    public void handle(final WebViewInterface webView, String paramStr, final CallbackH5 callback) {
        boolean handled = JsApiManager.getInstance().onEvent(method(), paramStr, new IH5ContainerService.MessageCallback() {
            @Override
            public void onMessage(String message) {
                callback.onResult(webView, message);
            }
        });
        if (!handled) {
            callback.ret = ErrorCode.ERROR_FAIL;
            callback.errMsg = "system:function_not_exist";
            callback.onResult(webView);
        }
    }
}
