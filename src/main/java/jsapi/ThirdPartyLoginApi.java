package jsapi;

/**
 * iOA_callThirdPartyLogin: a sign-in through an office app, answered by the handler registered under that
 * name (see JsApiManager); its message goes back to the page.
 */
public class ThirdPartyLoginApi extends RegisteredHandlerApi {

    @Override
    public String method() {
        return "iOA_callThirdPartyLogin";
    }
}
