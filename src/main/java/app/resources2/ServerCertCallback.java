/*
 * Handles the certificate-configuration response and reduces it to either onSuccess with the JSON
 * text or onFailed with a localized message. The body is passed through
 * DeviceInfoUtils.decodeAndInflate before JSON parsing, and ret 0 forwards the whole re-serialized
 * object. Failures that reach onMessage check connectivity to choose between a network-error text
 * and a server-connection-error text.
 */
package app.resources2;

import android.content.Context;
import android.net.ParseException;

import app.codec.DeviceInfoUtils;
import app.log.AppLogger;
import app.net.callback.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerCertCallback implements Listener {
    private static final String TAG_CERT = "CertificationManager";

    public final CertCallback listener;
    public final Context context;

    public ServerCertCallback(WifiCertHelper wifiCertHelper, CertCallback certCallback, Context applicationContext) {
        listener = certCallback;
        context = applicationContext;
    }

    @Override
    public void onValue(Object value) {
        String errmsg = "";
        if (!(value instanceof String)) {
            onMessage("请求结果为空，或者 不是String");
            AppLogger.info(TAG_CERT, "configureCert 请求结果为空，或者 不是String");
            return;
        }
        String ss = (String) value;
        try {
            // getBytes uses the platform default charset, and the decoded text must be a JSON
            // object with an int ret field or the catch below reports a failure.
            String decodeAndInflate = DeviceInfoUtils.decodeAndInflate(ss.getBytes());
            AppLogger.info(TAG_CERT, " 收到请求，configureCert " + decodeAndInflate);
            JSONObject jSONObject = new JSONObject(decodeAndInflate);
            int errcode = jSONObject.getInt("ret");
            if (errcode == 0) {
                listener.onSuccess(jSONObject.toString());
            } else {
                String errMessage = jSONObject.getString("msg");
                // The server msg appears twice in the final text: msg "busy", stacktrace "S" and
                // ret 5 give the server-error text followed by "busy busyS(5)".
                errmsg = String.format(java.util.Locale.CHINA, "%s%s(%d)", errMessage, jSONObject.getString("stacktrace"), errcode);
                listener.onFailed(context.getString(StringRes.wifi_server_error) + errMessage + " " + errmsg);
            }
        } catch (Exception e) {
            // JSON and parse errors get the malformed-response text; any other exception gets the
            // unknown-error text, each followed by the exception message.
            if ((e instanceof JSONException) || (e instanceof ParseException)) {
                listener.onFailed(context.getString(StringRes.wifi_server_response_error) + " " + e.getMessage());
            } else {
                listener.onFailed(context.getString(StringRes.wifi_unknown_error) + e.getMessage());
            }
        }
    }

    @Override
    public void onMessage(String msg) {
        // The prefix depends on isNetworkAvailable at the moment of failure, so the same msg can
        // be reported as a network error or a server error.
        if (!WifiCertHelper.isNetworkAvailable(context)) {
            listener.onFailed(context.getString(StringRes.wifi_network_error) + msg);
        } else {
            listener.onFailed(context.getString(StringRes.wifi_connect_server_error) + msg);
        }
    }
}
