/*
 * Turns a raw certificate-status response into one integer status for a CertStatusCallback.
 * onValue parses a JSON string, and a ret of 0 passes its status field on. A non-String value, a
 * nonzero ret or any parse error goes through onMessage, which logs and reports status 4.
 */
package app.resources2;

import app.log.AppLogger;
import app.net.callback.Listener;
import app.log3.TextBuilders;

import org.json.JSONObject;

public final class CertFetchCallback implements Listener {
    private static final String TAG_CERT = "CertificationManager";

    public final CertStatusCallback listener;

    public CertFetchCallback(CertStatusCallback callback) {
        listener = callback;
    }


    @Override
    public void onValue(Object value) {
        if (!(value instanceof String)) {
            onMessage("请求结果为空，或者 不是String");
            AppLogger.info(TAG_CERT, "onSuccess 请求结果为空，或者 不是String");
            return;
        }
        String ret = "";
        String ss = (String) value;
        try {
            JSONObject jSONObject = new JSONObject(ss);
            int errorcode = jSONObject.getInt("ret");
            if (errorcode == 0) {
                int status = jSONObject.getInt("status");
                listener.onCertStatus(status);
            } else {
                String msg = jSONObject.getString("msg");
                // For msg "denied", stacktrace "E1" and ret 3 this builds "deniedE1(3)", which is
                // then reported as status 4 through onMessage.
                ret = String.format(java.util.Locale.CHINA, "%s%s(%d)", msg, jSONObject.getString("stacktrace"), errorcode);
                onMessage(ret);
                AppLogger.info(TAG_CERT, "onsucces errorcode 不为0" + ret);
            }
        } catch (Throwable t) {
            // Catching Throwable means even a missing status, msg or stacktrace key ends as status
            // 4 instead of escaping the callback.
            onMessage("onsucces 后处理数据出问题 " + t.getMessage());
            AppLogger.info(TAG_CERT, "onsucces 后处理数据出问题 " + t.getMessage());
        }
    }

    @Override
    public void onMessage(String msg) {
        TextBuilders.logConcatTwo("获取证书势失败", msg, TAG_CERT);
        ((CertStatusCallback) listener).onCertStatus(4);
    }
}
