// Stand-in: the same office app share/sign-in SDK entry point as ddshareapi.DDShareApi, under the
// name that app/login3 imports; it reports the app as not installed.
package app.ddshare;

import android.content.Context;

import ddshareapi.DDShareApi;

public class DingTalkShareApi extends DDShareApi {
    public DingTalkShareApi(Context context, String appId, boolean checkSignature) {
        super(context, appId, checkSignature);
    }
}
