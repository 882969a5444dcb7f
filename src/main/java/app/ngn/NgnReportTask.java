/*
 * Reshapes one raw NGN access-log JSON string into the report format and passes it to
 * NgnLogManager.report; it runs on the manager's handler. Each field is read with a default. Some
 * keys are renamed, such as request_time to access_time, trace_id to traceid, username to
 * current_user and keepalive_time to lifetime. Numeric fields are sent as strings. If the input is
 * not valid JSON, the stack trace is logged and nothing is sent.
 */
package app.ngn;

import android.util.Log;

import app.codec.DeviceInfoUtils;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.util2.AppUtils;
import com.tencent.tmf.android.application.ContextHolder;

import org.json.JSONObject;

public class NgnReportTask implements Runnable {
    public final NgnLogManager host;
    public final String reportData;

    public NgnReportTask(NgnLogManager host, String reportData) {
        this.host = host;
        this.reportData = reportData;
    }

    @Override
    public void run() {
        try {
            JSONObject parser = new JSONObject(reportData);
            String category = NgnLogManager.getString(host, parser, "category", "ngnaccesslog");
            // A missing or empty request_time falls back to the current time, and machine_name
            // falls back to this device's name.
            String requestTime = NgnLogManager.getString(host, parser, "request_time", AppUtils.formatDateTime(System.currentTimeMillis()));
            String machineName = NgnLogManager.getString(host, parser, "machine_name", DeviceInfoUtils.getDeviceName(ContextHolder.application));
            String procName = NgnLogManager.getString(host, parser, "proc_name", "");
            // Numbers are read as int or long and then turned into strings. A missing or
            // non-numeric pid therefore becomes "0".
            String pid = String.valueOf(NgnLogManager.getInt(host, parser, "pid", 0));
            String srcPort = String.valueOf(NgnLogManager.getInt(host, parser, "src_port", 0));
            String agentPort = String.valueOf(NgnLogManager.getInt(host, parser, "agent_port", 0));
            String localIp = NgnLogManager.getString(host, parser, "local_ip", "");
            String destIp = NgnLogManager.getString(host, parser, "dest_ip", "");
            String destPort = String.valueOf(NgnLogManager.getInt(host, parser, "dest_port", 0));
            String requestMethod = NgnLogManager.getString(host, parser, "request_method", "");
            String requestUrl = NgnLogManager.getString(host, parser, "request_url", "");
            String requestReferer = NgnLogManager.getString(host, parser, "request_referer", "");
            String userAgent = NgnLogManager.getString(host, parser, "user_agent", "");
            String traceId = NgnLogManager.getString(host, parser, "trace_id", "");
            String username = NgnLogManager.getString(host, parser, "username", "");
            String network = NgnLogManager.getString(host, parser, "network", "");
            String receivedBytes = String.valueOf(NgnLogManager.getLong(host, parser, "received_bytes", 0L));
            String sentBytes = String.valueOf(NgnLogManager.getLong(host, parser, "sent_bytes", 0L));
            String statusCode = String.valueOf(NgnLogManager.getInt(host, parser, "status_code", 0));
            String keepaliveTime = String.valueOf(NgnLogManager.getLong(host, parser, "keepalive_time", 0L));
            // putOpt skips null values. If the device name lookup gives null and the input has no
            // machine_name, that key is left out.
            JSONObject result = new JSONObject();
            result.putOpt("category", category);
            result.putOpt("access_time", requestTime);
            result.putOpt("machine_name", machineName);
            result.putOpt("procname", procName);
            result.putOpt("pid", pid);
            result.putOpt("src_port", srcPort);
            result.putOpt("agent_port", agentPort);
            result.putOpt("local_ip", localIp);
            result.putOpt("dest_ip", destIp);
            result.putOpt("dest_port", destPort);
            result.putOpt("request_method", requestMethod);
            result.putOpt("request_url", requestUrl);
            result.putOpt("request_referer", requestReferer);
            result.putOpt("user_agent", userAgent);
            result.putOpt("traceid", traceId);
            result.putOpt("current_user", username);
            result.putOpt("network", network);
            result.putOpt("status_code", statusCode);
            result.putOpt("received_bytes", receivedBytes);
            result.putOpt("sent_bytes", sentBytes);
            result.putOpt("lifetime", keepaliveTime);
            // Sending runs on this thread inside the try, so an exception from report is also
            // caught and logged.
            NgnLogManager.report(host, result.toString());

        } catch (Exception e) {
            AppLogger.error("NGN_NgnLogManager",
                    TextBuilders.newBuilder("NgnReport report to server err: ").append(Log.getStackTraceString(e)).toString());
        }
    }
}
