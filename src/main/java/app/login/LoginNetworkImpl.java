/*
 * Sends the login and gesture-password HTTP requests and reports each outcome to a ResultCallback
 * as (retCode, body). accountLogin2 and getGraphicData post their work to the IThreadPool service.
 * forgotGraphicLock, modifyGraphicLock and graphicRealRequest2 call sendHttpPostRequest directly
 * on the caller's thread. sendHttpPostRequest builds a POST_JSON NetRequest with guid, mid and
 * proxy headers, carries the payload in sign, and scores responses with
 * LoginNetworkHelper.getLoginRetCode2. The gesture paths then re-score the body by errorCode alone
 * in handleRetCodeNoState.
 */
package app.login;

import android.text.TextUtils;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.HashMap;
import java.util.List;

import app.auth.LoginInfo;
import app.encrypt.HttpMethod;
import app.encrypt.NetRequest;
import app.encrypt.ProxyHeaderUtils;
import app.encrypt.RequestDispatcher;
import app.log.AppLogger;
import app.logging.LogLevel;
import app.login3.LoginRespData;
import app.net.callback.Listener;
import app.vpn.service.LogHub;

/**
 * 网络请求封装实现
 */
public class LoginNetworkImpl {

    /**
     * retCode 0 means success and 1 means failure or an empty URL list. -1000002 is sent when the
     * session check fails. retResult is the response body, an error message, or null.
     */
    public interface ResultCallback {
        void onResult(int retCode, String retResult);
    }

    /**
     * 账号登录操作(密码)
     *
     * @param urlList 基础url拼接后列表
     * @param params  请求参数
     */
    public void accountLogin2(final List<String> urlList, final String params, final ResultCallback callback) {
        // urlList must not be null: its size is logged before the task is posted, even though
        // sendHttpPostRequest itself tolerates null.
        AppLogger.info("MUM_LoginNetworkImpl", "accountLogin() called with: urlList size = " + urlList.size()
                + "], params = [" + params + "], callback = [" + callback + "]");

        IThreadPool threadPool = ServiceManager.with(ContextHolder.application).getService(IThreadPool.class);
        threadPool.postTask(new Runnable() {
            @Override
            public void run() {
                sendHttpPostRequest(1001, urlList, params, callback);

            }
        }, "accountLogin", 1);
    }

    /**
     * 忘记手势密码
     */
    public void forgotGraphicLock(List<String> urlList, String data, LoginInfo loginInfo, ResultCallback callback) {
        // A null loginInfo or an empty avatar fails at once with -1000002 and a null body, and no
        // request is sent; otherwise this sends the same request as modifyGraphicLock.
        AppLogger.info("MUM_LoginNetworkImpl", "forgotGraphicLock: 忘记密码/关闭手势时，修改手势密码");
        // 检查 Session 登录态是否有效
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.avatar)) {
            AppLogger.info("MUM_LoginNetworkImpl", "Session 登录态无效");
            callback.onResult(-1000002, null);
            return;
        }

        graphicRealRequest2(urlList, data, callback);
    }

    /**
     * Runs on the thread pool. The code from getLoginRetCode2 is discarded and the body is
     * re-scored by errorCode only, so a response with errorCode 0 succeeds even if data.status is
     * nonzero. Transport-failure and empty-list messages also pass through that re-scoring.
     */
    public void getGraphicData(List<String> urlList, String data, ResultCallback callback) {
        AppLogger.info("MUM_LoginNetworkImpl", "getGraphicData: ");

        IThreadPool threadPool = ServiceManager.with(ContextHolder.application).getService(IThreadPool.class);
        threadPool.postTask(new Runnable() {
            @Override
            public void run() {
                sendHttpPostRequest(1001, urlList, data, new app.login.LoginNetworkImpl.ResultCallback() {
                    @Override
                    public void onResult(int retCode, String retResult) {
                        AppLogger.info("MUM_LoginNetworkImpl", "getGraphicData onFinish() called with: retResult = [" + retResult + "]");
                        handleRetCodeNoState(LoginNetworkImpl.this, retResult, callback);
                    }
                });
            }
        }, "getGraphicData", 1);

    }

    /**
     * 修改手势密码
     *
     * @param data 上传到服务器的新手势密码或者 null 的加密字符串
     */
    public void modifyGraphicLock(List<String> urlList, String data, ResultCallback callback, LoginInfo loginInfo) {
        AppLogger.info("MUM_LoginNetworkImpl", "modifyGraphicLock: ");

        // Same session check as forgotGraphicLock; on failure the callback gets -1000002 with a
        // null body.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.avatar)) {
            AppLogger.info("MUM_LoginNetworkImpl", "Session 登录态无效");
            callback.onResult(-1000002, null);
            return;
        }

        graphicRealRequest2(urlList, data, callback);
    }

    /**
     * Sends on the calling thread, unlike getGraphicData. urlList must not be null, because its
     * size is logged first.
     */
    public final void graphicRealRequest2(List<String> urlList, String data, final ResultCallback callback) {
        AppLogger.info("MUM_LoginNetworkImpl", "graphicRealRequest() called with: urlList size = [" + urlList.size() + "], params = [" + data + "], callback = [" + callback + "]");

        sendHttpPostRequest(1001, urlList, data, new app.login.LoginNetworkImpl.ResultCallback() {
            @Override
            public void onResult(int retCode, String retResult) {
                AppLogger.info("MUM_LoginNetworkImpl", "graphicRealRequest onFinish() called with: retResult = [" + retResult + "]");
                handleRetCodeNoState(LoginNetworkImpl.this, retResult, callback);
            }
        });
    }



    /**
     * Success needs only a parsed LoginRespData with errorCode 0; data and status are not checked.
     * The method is static but takes the instance so the result still goes through dispatchResult.
     */
    public static void handleRetCodeNoState(LoginNetworkImpl networkImpl, String retResult, ResultCallback callback) {
        LogHub.log(LogLevel.info, "MUM_LoginNetworkHelper", "getLoginRetCodeByNoState, data: " + retResult);
        LoginRespData loginRespData = LoginRespData.parse(retResult);
        int retCode;
        if (loginRespData != null && loginRespData.errorCode == 0) {
            retCode = 0;
        } else {
            retCode = 1;
        }
        LogHub.log(LogLevel.info, "MUM_LoginNetworkImpl", "changeRetCodeByRespData retCode: " + retCode + ", retResult: " + retResult);
        networkImpl.dispatchResult(retCode, retResult, callback);
    }

    /**
     * Every result reaches its callback through this method, including those from
     * NewIoaTicketTask; callback must be non-null.
     */
    public final void dispatchResult(int retCode, String retResult, ResultCallback callback) {
        callback.onResult(retCode, retResult);
    }

    /**
     * requestCode is written into request.host as text, so 1001 becomes "1001". The payload
     * travels in request.sign. The POST set here is replaced by POST_JSON just before dispatch.
     */
    public final void sendHttpPostRequest(int requestCode, final List<String> urlList, final String data, final ResultCallback callback) {
        // A null or empty list reports 1 with a fixed message and sends nothing.
        if (null == urlList || urlList.isEmpty()) {
            callback.onResult(1, "urlList is null");
            return;
        }

        NetRequest request = new NetRequest();
        request.method = HttpMethod.POST;
        request.host = String.valueOf(requestCode);
        request.urls = urlList;

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Encrypt", "v1");
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        headers.put("guid", loginManager.guid);
        String mid = loginManager.deviceId;
        headers.put("mid", mid);
        // Added after guid and mid, so a built header with the same name would replace them.
        headers.putAll(ProxyHeaderUtils.buildHeaders(true, 2, true, true, mid));
        request.putParams(headers);
        request.sign = data;

        AppLogger.info("MUM_LoginNetworkImpl", "sendHttpPostRequest: " + request);

        Listener listener = new Listener() {
            @Override
            public void onMessage(String message) {
                AppLogger.info("MUM_LoginNetworkImpl", "onFail: " + message);
                callback.onResult(1, message);
            }

            @Override
            public void onValue(Object value) {
                // Assumes the dispatcher delivers a String; any other type throws
                // ClassCastException inside the listener.
                String res = (String) value;
                int retCode = LoginNetworkHelper.LoginNetworkHolder.instance.getLoginRetCode2(res);
                AppLogger.info("MUM_LoginNetworkImpl", "onSuccess retCode = " + retCode + ", retResult = " + res);
                callback.onResult(retCode, res);
            }
        };

        request.method = HttpMethod.POST_JSON;
        RequestDispatcher.requestNow(request, listener);
    }

    /**
     * Like sendHttpPostRequest, but it sets no host code and no Content-Encrypt or proxy headers.
     * It scores responses with getTicketRetCode, so errorCode and data.status must both be 0.
     */
    public final void sendHttpPostRequestV2(final List<String> urlList, final String data,
                                            final ResultCallback callback) {
        if (null == urlList || urlList.isEmpty()) {
            LogHub.log(LogLevel.info, "MUM_LoginNetworkImpl",
                    "sendHttpPostRequestV2 url is null");
            callback.onResult(1, "urlList is null");
            return;
        }

        LogHub.log(LogLevel.info, "MUM_LoginNetworkImpl",
                "sendHttpPostRequestV2: ");

        NetRequest request = new NetRequest();
        request.method = HttpMethod.POST;
        request.urls = urlList;

        HashMap<String, String> headers = new HashMap<>();
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        headers.put("guid", loginManager.guid);
        headers.put("mid", loginManager.deviceId);

        request.putParams(headers);
        request.sign = data;

        Listener listener = new Listener() {
            @Override
            public void onMessage(String message) {
                AppLogger.info("MUM_LoginNetworkImpl", "onFail: " + message);
                callback.onResult(1, message);
            }

            @Override
            public void onValue(Object value) {
                String res = (String) value;
                int retCode = LoginNetworkHelper.LoginNetworkHolder.instance.getTicketRetCode(res);
                AppLogger.info("MUM_LoginNetworkImpl", "onSuccess retCode = " + retCode + ", retResult = " + res);
                callback.onResult(retCode, res);
            }
        };

        request.method = HttpMethod.POST_JSON;
        RequestDispatcher.requestNow(request, listener);
    }

}
