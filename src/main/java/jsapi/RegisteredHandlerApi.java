package jsapi;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.callback.ErrorCode;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.settings3.WebViewInterface;

/**
 * A page call answered by the handler registered under the API's name (see JsApiManager): the
 * handler's message goes back to the page; with no handler the page gets function_not_exist.
 */
public abstract class RegisteredHandlerApi extends JsApi {

    /** Called after the handler's message has gone back to the page. */
    protected void onAnswered(String message) {
    }

    @Override
    public void handle(final WebViewInterface webView, String paramStr, final CallbackH5 callback) {
        boolean handled = JsApiManager.getInstance().onEvent(method(), paramStr, new IH5ContainerService.MessageCallback() {
            @Override
            public void onMessage(String message) {
                callback.onResult(webView, message);
                onAnswered(message);
            }
        });
        if (!handled) {
            callback.ret = ErrorCode.ERROR_FAIL;
            callback.errMsg = "system:function_not_exist";
            callback.onResult(webView);
        }
    }
}
