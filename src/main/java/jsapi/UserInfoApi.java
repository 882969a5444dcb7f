package jsapi;

/**
 * iOA_getUserInfo: the signed-in user's info, answered by the handler registered under that
 * name (see JsApiManager); its message goes back to the page.
 */
public class UserInfoApi extends RegisteredHandlerApi {

    @Override
    public String method() {
        return "iOA_getUserInfo";
    }
}
