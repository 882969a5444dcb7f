/*
 * Collects compliance findings keyed by command and uploads one JSON report per command. The add
 * methods create or reuse the ComplianceReport for a command, overwrite its result and source, and
 * append the item and the log text. reportAll turns each record into JSON and sends it to that
 * command's report urls, with headers built from the device guid and mid. Command 7505 sends its
 * black-list apps, and every other command sends its non-compliance items.
 */
package app.compliance;

import android.text.TextUtils;

import com.tencent.tmf.android.application.ContextHolder;

import antivirus.config.ProtectionItem;
import antivirus.config.ScanInfo;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.companyconfig.SdkConfig;
import app.companyconfig.ServerUrlManager;
import app.log.AppLogger;
import report.upload.ReportSender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplianceReporter {

    /**
     * One record per command; a repeated command merges into the existing record instead of
     * starting a new one.
     */
    public Map<Integer, ComplianceReport> reports = new HashMap<>();
    public ArrayList<ScanInfo> entries;


    /**
     * 添加黑名单应用项
     */
    public void addBlackListItem(Integer cmd, ProtectionItem.BlackAppEntry item, int source, int result, String log) {
        ComplianceReport complianceReport = reports.get(cmd);
        if (complianceReport == null) {
            complianceReport = new ComplianceReport();
        }

        // A null item still updates the result, the source and the log.
        if (item != null) {
            complianceReport.blackListItems.add(item);
        }
        // Result and source are overwritten, so the last call for a command wins, while the log
        // builds up: logs "a" then "b" give "a   b   ".
        complianceReport.result = result;
        complianceReport.source=source;
        complianceReport.cmd = cmd;
        complianceReport.errorLog.append(log);
        complianceReport.errorLog.append("   ");
        reports.put(cmd, complianceReport);
    }


    /**
     * 添加不合规项
     */
    public void addNonComplianceItem(Integer cmd, String item, int source, int result, String log) {
        ComplianceReport complianceReport = reports.get(cmd);
        if (complianceReport == null) {
            complianceReport = new ComplianceReport();
        }
        // Null or empty strings are skipped, but they still update the result, the source and the
        // log.
        if (!TextUtils.isEmpty(item)) {
            complianceReport.nonComplianceItems.add(item);
        }
        complianceReport.result = result;
        complianceReport.source = source;
        complianceReport.cmd = cmd;
        complianceReport.errorLog.append(log);
        complianceReport.errorLog.append("   ");
        reports.put(cmd, complianceReport);
    }

    /**
     * 获取上报实体
     */
    public ComplianceReport getReport(Integer cmd) {
        // Returns null for a command that has had nothing added.
        return reports.get(cmd);
    }

    /**
     * 逐条上报合规检测数据
     */
    public void reportAll() {

        // Records are not removed after sending, so a second call sends all of them again.
        if (reports == null || reports.size() <= 0) {
            return;
        }
        Collection<ComplianceReport> values = reports.values();
        if (values == null || values.size() <= 0) {
            return;
        }

        for (ComplianceReport report : values) {

            if (report == null)
                continue;

            // A failure while building or sending one report is swallowed, so the remaining
            // records are still sent.
            try {
                JSONObject json = new JSONObject();
                json.put("Source", report.source);
                json.put("Result", report.result);
                json.put("ErrorCode", report.errorLog.toString());

                //上报所有检测到的非法项
                if (report.nonComplianceItems != null && report.nonComplianceItems.size() > 0 && report.cmd != 7505) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < report.nonComplianceItems.size(); i++) {
                        String s = report.nonComplianceItems.get(i);
                        if (!TextUtils.isEmpty(s)) {
                            jsonArray.put(s);
                        }
                    }
                    json.put("NonComplianceItems", jsonArray);
                }

                //上报黑名单
                if (report.blackListItems != null && report.blackListItems.size() > 0 && report.cmd == 7505) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < report.blackListItems.size(); i++) {
                        ProtectionItem.BlackAppEntry s = report.blackListItems.get(i);
                        if (s != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Name", s.name);
                            jsonObject.put("Version", s.version);
                            jsonArray.put(jsonObject);
                        }
                    }
                    json.put("BlackListIn", jsonArray);
                }


                GuidManager guidManager = GuidManager.GuidManagerHolder.instance;
                String guidStr = guidManager.getGuid();
                String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();

                ServerUrlManager builder = ServerUrlManager.Holder.instance;
                List<String> urls = builder.getDataReportUrls(report.cmd);
                // The service id is 40000000 plus the command, so 7505 gives 40007505.
                int serviceId = 40000000 + report.cmd;
                Map<String, String> header = builder.buildRequestHeaders(serviceId, guidStr, mid);
                AppLogger.info("SafeReportBean", "report 合规检测 cmd " + report.cmd + " data = " + json.toString());
                ReportSender.send(ContextHolder.context, "" + SdkConfig.APP_ID, urls, header, json.toString());
            } catch (Throwable e) {
            }

        }

    }
}
