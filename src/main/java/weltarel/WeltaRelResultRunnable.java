/*
 * Runs on the main thread with a URL, appends a login query to it, hands the result to the page's
 * pending callback at most once, then dismisses the page's loading dialog and finishes the page.
 */
package weltarel;

import android.text.TextUtils;

import app.auth2.CommonUtils;
import app.log3.TextBuilders;
import app.login.LoginManager;
import app.vpn.service.LogHub;
import com.tencent.temm.mummodule.login.v2.view.PickHiQUrlPage;
import com.tencent.tmf.android.application.ContextHolder;
import app.logging.LogLevel;

/**
 *  Posted on the main thread by {@link WeltaRelCallback}
 */
public class WeltaRelResultRunnable implements Runnable{

    public final WeltaRelCallback bridge;
    public final String url;
    public WeltaRelResultRunnable(WeltaRelCallback bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }
    @Override
    public void run() {

        LogHub.log(LogLevel.info, PickHiQUrlPage.TAG,
                TextBuilders.newBuilder("pickHiQUrl, onCallback, url: ").append(url).toString());

        if (PickHiQUrlPage.pendingUrlCallback != null) {
            String localeParam;
            // Only the language code en maps to en-US; any other language gives zh-CN.
            if (TextUtils.equals(ContextHolder.context.getResources().getConfiguration().locale.getLanguage(), "en")) {
                localeParam = "en-US";
            } else {
                localeParam = "zh-CN";
            }
            LogHub.log(LogLevel.info, PickHiQUrlPage.TAG,
                    TextBuilders.newBuilder("pickHiQUrl, onCallback, localeParam: ").append(localeParam).toString());
            // For example, device id d1 with English appends /akpage/login?mid=d1&hl=en-US
            // directly to url.
            String query = String.format("/akpage/login?mid=%s&hl=%s" , LoginManager.Holder.INSTANCE.deviceId, localeParam);

            PickHiQUrlPage.pendingUrlCallback.onResult(url + query);
            // Cleared after use so a second result cannot call it again; the dialog and page are
            // closed even when no callback is pending.
            PickHiQUrlPage.pendingUrlCallback = null;
        }
        CommonUtils.dismissDialogSafely(bridge.page.loadingDialog);
        bridge.page.finish();
    }
}
