package jsapi;

import com.tencent.uem.h5container.api.IH5ContainerService;

/**
 * iOA_sendTempTicket: the sign-in page hands over its temporary ticket to the handler registered
 * under that name (see JsApiManager). Its answer goes back to the page, then to closeListener,
 * which closes the page.
 */
public class SendTempTicketApi extends RegisteredHandlerApi {

    public final IH5ContainerService.MessageCallback closeListener;

    public SendTempTicketApi(IH5ContainerService.MessageCallback closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public String method() {
        return "iOA_sendTempTicket";
    }

    @Override
    protected void onAnswered(String message) {
        closeListener.onMessage(message);
    }
}
