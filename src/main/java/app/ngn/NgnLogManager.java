/*
 * Singleton that uploads NGN access-log records. report builds data-report URLs and headers for a
 * fixed command id with the current guid and mid, then sends the JSON string. The static getters
 * read JSON fields with fallbacks for NgnReportTask, which is posted to handler, the thread-pool
 * handler taken at construction.
 */
package app.ngn;

import android.os.Handler;
import android.text.TextUtils;

import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.companyconfig.SdkConfig;
import app.companyconfig.ServerUrlManager;
import app.log.AppLogger;
import app.log3.TextBuilders;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import report.upload.ReportSender;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NgnLogManager {
    /**
     * The command id is used both in the URL query and in the request headers.
     */
    private static final int CMD = 40007053;

    public Handler handler;

    /**
     * The holder field is initialized on first access, which creates the single instance.
     */
    public interface InstanceHolder {
        NgnLogManager instance = new NgnLogManager();
    }


    private NgnLogManager() {
        handler = ServiceManager.with(ContextHolder.context).getService(IThreadPool.class).getHandler();
    }


    /**
     * Returns def when the key is missing, the value is empty, or reading throws. For example,
     * {"a":""} with key a gives def.
     */
    public static String getString(NgnLogManager manager, JSONObject jsonObject, String key, String def) {
        try {
            if (jsonObject.has(key)) {
                String val = jsonObject.getString(key);
                if (!TextUtils.isEmpty(val)) {
                    def = val;
                }
            }
        } catch (Exception ignored) {
        }

        return def;
    }

    /**
     * getInt and getLong return def when the key is missing or the value cannot be converted,
     * because the exception is swallowed.
     */
    public static int getInt(NgnLogManager manager, JSONObject jsonObject, String key, int def) {
        try {
            if (jsonObject.has(key)) {
                def = jsonObject.getInt(key);
            }
        } catch (Exception ignored) {
        }

        return def;
    }

    public static long getLong(NgnLogManager manager, JSONObject jsonObject, String key, long def) {
        try {
            if (jsonObject.has(key)) {
                def = jsonObject.getLong(key);
            }
        } catch (Exception ignored) {
        }

        return def;
    }

    public static void report(NgnLogManager manager, String data) {
        // Null or empty data is logged and dropped without sending.
        if (TextUtils.isEmpty(data)) {
            AppLogger.info("NGN_NgnLogManager", "report data is null");
            return;
        }

        GuidManager guidManager = GuidManager.GuidManagerHolder.instance;
        String guid = guidManager.getGuid();
        DeviceRegister deviceRegister = DeviceRegister.DeviceRegisterHolder.instance;
        String mid = deviceRegister.getMid();
        // The trimmed query path is combined with the data-report servers by buildUrls to give the
        // candidate URL list.
        List<String> urls = ServerUrlManager.Holder.instance.buildUrls(
                String.format("/data_report.cgi?cmd=%1$d&guid=%2$s&mid=%3$s",
                        CMD,
                        guidManager.getGuid(),
                        deviceRegister.getMid()
                ).trim(),
                ServerUrlManager.Holder.instance.getDataReportServers()
        );
        Map<String, String> headers = ServerUrlManager.Holder.instance.buildRequestHeaders(CMD, guid, mid);

        TextBuilders.logConcatTwo("NgnReport report to server data = ", data, "NGN_NgnLogManager");
        // The app id is turned into a string and passed with the URLs, headers and data to
        // ReportSender.
        ReportSender.send(ContextHolder.context, TextBuilders.appendIntAndString(new StringBuilder(), SdkConfig.APP_ID, ""), urls, headers, data);
    }
}
