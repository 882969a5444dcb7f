/*
 * Chooses a reachable login page URL from a candidate list and reports it through ResultCallback.
 * run() moves the last successful URL to the front, then sends a GET for "<url>/ioa/ping" through
 * RequestDispatcher with one Listener that walks the list by index. A value callback accepts the
 * current URL; a message callback first tries a direct connection to the URL itself and, if that
 * does not answer 200, pings the next candidate with the same listener. The chosen URL is stored
 * in helper.lastLoginH5Url and LocalStorage; when no candidate qualifies, the first one is
 * reported.
 */
package app.login;

import android.text.TextUtils;
import android.util.Log;

import app.encrypt.HttpMethod;
import app.encrypt.NetRequest;
import app.encrypt.RequestDispatcher;
import app.log3.TextBuilders;
import app.logging.LogLevel;
import app.net.callback.Listener;
import app.storage.LocalStorage;
import app.vpn.service.LogHub;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class PickLoginUrlTask implements Runnable {

    public final LoginNetworkHelper helper;
    /**
     * run() reorders this list in place, so the caller's list changes too and must support remove
     * and add.
     */
    public final List urls;
    public final ResultCallback callback;

    public PickLoginUrlTask(LoginNetworkHelper helper, List urls, ResultCallback callback) {
        this.helper = helper;
        this.urls = urls;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null or empty list is reported as an empty string.
        if (null == urls || urls.isEmpty()) {
            LogHub.log(LogLevel.warn, "MUM_LoginNetworkHelper", "pickLoginH5Url, err, empty urlList !!");
            callback.onResult("");
            return;
        }
        LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", TextBuilders.newBuilder("pickLoginH5Url, run, length of urls: ").append(urls.size()).toString());
        // 缓存的有效性：如果缓存的登录页可以访问，则使用本地缓存上次登录成功的地址
        if (!TextUtils.isEmpty(helper.lastLoginH5Url) && urls.contains(helper.lastLoginH5Url)) {
            LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", TextBuilders.newBuilder("pickLoginH5Url, run, has cache: ").append(helper.lastLoginH5Url).append(", index is: ").append(urls.indexOf(helper.lastLoginH5Url)).append(", the whole list: ").append(urls).toString());
            // 那这个缓存的地址排到第一个去
            urls.remove(helper.lastLoginH5Url);
            urls.add(0, helper.lastLoginH5Url);
        }
        // 逐个尝试上列列表中的url
        final int size = urls.size();
        Listener listener = new Listener() {
            // Only onMessage advances the index, so onValue always reports the candidate whose
            // ping is in flight.
            private int index = 0;
            @Override
            public void onValue(Object value) {
                String url = (String) urls.get(index);
                TextBuilders.logConcatToSink("pickLoginH5Url, got one1: ", url, LogLevel.info, "MUM_LoginNetworkHelper");
                helper.lastLoginH5Url = url;
                // 是一个登录地址时，直接缓存
                LocalStorage.Holder.INSTANCE.saveLoginUrl(url);
                callback.onResult(url);
            }

            @Override
            public void onMessage(String msg) {
                String url = (String) urls.get(index);
                // Direct reachability check of the url: HTTP 200 counts as usable
                boolean recognized;
                try {
                    // withScheme is applied here as for the ping; only a connect timeout is set,
                    // so reading the response code can wait longer than 4 seconds.
                    HttpURLConnection connection = (HttpURLConnection) new URL(withScheme(url)).openConnection();
                    connection.setRequestProperty("User-Agent", "Android Application: iOA");
                    connection.setRequestProperty("Connection", "close");
                    connection.setConnectTimeout(4000);
                    connection.connect();
                    recognized = connection.getResponseCode() == 200;
                } catch (Exception e) {
                    LogHub.log(LogLevel.error, "MUM_LoginNetworkHelper", TextBuilders.newBuilder("firstUrl, error: ").append(Log.getStackTraceString(e)).toString());
                    recognized = false;
                }
                if (recognized) {
                    TextBuilders.logConcatToSink("pickLoginH5Url, got one2: ", url, LogLevel.info, "MUM_LoginNetworkHelper");
                    helper.lastLoginH5Url = url;
                    LocalStorage.Holder.INSTANCE.saveLoginUrl(url);
                    callback.onResult(url);
                } else {
                    // On failure the next candidate is tried; index reaching size means every
                    // candidate failed.
                    index++;
                    if (index < size) {
                        // try next url
                        String nextOne = (String) urls.get(index);
                        NetRequest request = new NetRequest();
                        // An empty candidate is sent with an empty URL rather than skipped.
                        request.url = TextUtils.isEmpty(nextOne) ? "" : withScheme(nextOne) + "/ioa/ping";
                        request.method = HttpMethod.GET;
                        // Passing this keeps the same listener and index for the next attempt.
                        RequestDispatcher.requestNow(request, this);
                        LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", "pickLoginH5Url, one failed: " + url + ", try next: " + nextOne);
                    } else {
                        LogHub.log(LogLevel.warn, "MUM_LoginNetworkHelper", "pickLoginH5Url, no HiQUrl, pick the first one !!");
                        // 最后一个默认使用第一个
                        callback.onResult(urls.get(0));
                    }
                }
            }
        };
        // try first
        String url = (String) urls.get(0);
        // An empty first candidate is requested with an empty URL.
        String allUrl = "";
        if (!TextUtils.isEmpty(url)) {
            allUrl = withScheme(url) + "/ioa/ping";
        }
        NetRequest request = new NetRequest();
        request.url = allUrl;
        request.method = HttpMethod.GET;
        RequestDispatcher.requestNow(request, listener);
        LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", "pickLoginH5Url, try first: " + allUrl);

    }

    /**
     * A candidate stored without a scheme is reached over https.
     */
    private static String withScheme(String url) {
        // Any value starting with "http", including plain http URLs, keeps its own scheme.
        return url.startsWith("http") ? url : "https://" + url;
    }
}
