/*
 * Singleton glue between the login page and native code. sendResult serialises a result to JSON
 * and hands it to the page's callback. doWeWorkLogin uses sendResult directly when it fails before
 * a LoginResultCallback exists, and goes through that callback afterwards. Every path through it
 * ends in exactly one answer call.
 */
package app.login3;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginParam;
import com.tencent.temm.mummodule.login.v2.jsapi.data.CallThirdPartyLoginResult;
import com.tencent.temm.mummodule.login.v2.jsapi.data.JSAPIResult;
import com.tencent.uem.h5container.api.IH5ContainerService;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;

import app.log.AppLogger;
import app.scan.config.GsonProvider;
import lifecycle2.ActivityHolder;

/**
 * Login-page glue of login version 2: keeps the picked login page URL and answers the page's
 * native calls with JSON results.
 */
public class WeWorkLogin {
    public static final String TAG = "MUM_LoginModule";

    /**
     * The login page URL picked by PickHiQUrlPage.
     */
    public String url;

    public interface Holder {
        /**
         * Created when the holder interface is first used, which gives one shared instance.
         */
        WeWorkLogin INSTANCE = new WeWorkLogin();
    }

    public static WeWorkLogin getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sends the result to the page as JSON; a null page callback drops it.
     */
    public void sendResult(IH5ContainerService.MessageCallback callback, JSAPIResult result) {
        String ret = GsonProvider.getInstance().toJson(result);
        AppLogger.info(TAG, "ready2Callback2H5: " + ret);
        // With a null callback nobody is listening; the JSON is still built and logged.
        if (callback != null) {
            callback.onMessage(ret);
        }
    }

    /**
     * Sign-in through the office app of the given kind: needs a live activity and the page's
     * schema, corp and agent ids; an app that is not installed answers 1001.
     */
    public static void doWeWorkLogin(WeWorkLogin login, CallThirdPartyLoginParam param,
                                     IH5ContainerService.MessageCallback callback, IWWAPI.WWAppType appType) {
        AppLogger.info(TAG, "doWWLogin, appType: " + appType + ", param: " + param);
        // A missing or finishing current activity answers 1004 before the app API is touched.
        Activity activity = ActivityHolder.Holder.instance.getActivity();
        if (activity == null || activity.isFinishing()) {
            login.sendResult(callback, new CallThirdPartyLoginResult(1004, ""));
            return;
        }
        // Schema, corp id and agent id are all required; an empty one answers 1003.
        if (TextUtils.isEmpty(param.schema) || TextUtils.isEmpty(param.corpID) || TextUtils.isEmpty(param.agentID)) {
            login.sendResult(callback, new CallThirdPartyLoginResult(1003, ""));
            return;
        }
        // From here on, answers go through this callback instead of calling sendResult directly.
        LoginResultCallback resultCallback = new LoginResultCallback(login, callback);
        IWWAPI api = WWAPIFactory.createWWAPI(activity);
        // A missing app answers 1001; an installed app falls through to 1002 below.
        if (!api.isWWAppInstalled()) {
            resultCallback.onResult(new CallThirdPartyLoginResult(1001, ""));
            return;
        }
        // The SDK at hand offers no sign-in request, so an installed app cannot be asked.
        resultCallback.onResult(new CallThirdPartyLoginResult(1002, ""));
    }
}
