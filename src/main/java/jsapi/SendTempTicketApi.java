package jsapi;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.callback.ErrorCode;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.settings3.WebViewInterface;

/**
 * iOA_sendTempTicket: the sign-in page hands over its temporary ticket to the handler registered
 * under that name (see JsApiManager). Its answer goes back to the page, then to closeListener,
 * which closes the page.
 */
public class SendTempTicketApi extends JsApi {

    public final IH5ContainerService.MessageCallback closeListener;

    public SendTempTicketApi(IH5ContainerService.MessageCallback closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public String method() {
        return "iOA_sendTempTicket";
    }

    @Override
    public void handle(final WebViewInterface webView, String paramStr, final CallbackH5 callback) {
        boolean handled = JsApiManager.getInstance().onEvent(method(), paramStr, new IH5ContainerService.MessageCallback() {
            @Override
            public void onMessage(String message) {
                callback.onResult(webView, message);
                closeListener.onMessage(message);
            }
        });
        if (!handled) {
            callback.ret = ErrorCode.ERROR_FAIL;
            callback.errMsg = "system:function_not_exist";
            callback.onResult(webView);
        }
    }
}
