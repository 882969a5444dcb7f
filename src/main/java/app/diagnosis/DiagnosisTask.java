/*
 * Runs one full device diagnosis pass on whatever thread executes it. It resets the owning
 * runner's prepared results, sets the login view to loading, and runs seven diagnostic models in
 * order against that runner. Their outcomes are folded into one pass/fail flag, which becomes a
 * view model stored in the runner's preparedModels and, when a listener is set, is posted to the
 * runner's main handler through PostResultTask. The same flag and all model details are serialized
 * to JSON and sent through ReportSender to the data-report server URLs built by ServerUrlManager.
 * Finally the JSON is written to a timestamped file under the app's diagnosis_log directory.
 */
package app.diagnosis;

import android.content.Context;

import app.auth.LoginView;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.companyconfig.SdkConfig;
import app.companyconfig.ServerUrlManager;
import enums.LocalStore;
import app.core2.JsonUtils;
import app.log3.TextBuilders;
import app.util2.AppUtils;
import com.tencent.ioa.main.diagnosis.model.DiagnosticModel;
import com.tencent.ioa.main.diagnosis.model.DiagnosticReportModel;
import com.tencent.ioa.main.diagnosis.model.DiagnosticViewModel;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import framework.config.Framework;
import report.upload.ReportSender;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds no state of its own; every result is written into fields of the owning runner.
 */
public class DiagnosisTask implements Runnable {
    public final DiagnosisRunner owner;
    
    public DiagnosisTask(DiagnosisRunner owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Recorded before any check runs, so the time marks when the pass started, not when it
        // finished.
        this.owner.lastDiagnosisTime = System.currentTimeMillis();
        // Clearing first means preparedModels holds only this pass's view model once the pass
        // ends.
        this.owner.preparedModels.clear();
        ServiceManager.with(ContextHolder.context)
                .getService(LoginView.class).setLoading(true);
        // region 初始化诊断列表
        DiagnosisRunner owner = this.owner;
        Objects.requireNonNull(owner);
        // Models run in list order. With the break below, a failing type 4 skips types 5 to 10 and
        // a failing type 8 skips 9 and 10, yet skipped models stay in this list and are still sent
        // as checkDetail.
        ArrayList<DiagnosticModel> diagnostics = new ArrayList<>();
        diagnostics.add(new DiagnosticModel(4));
        diagnostics.add(new DiagnosticModel(5));
        diagnostics.add(new DiagnosticModel(6));
        diagnostics.add(new DiagnosticModel(7));
        diagnostics.add(new DiagnosticModel(8));
        diagnostics.add(new DiagnosticModel(9));
        diagnostics.add(new DiagnosticModel(10));
        // endregion
        int totalRet;
        try {
            totalRet = 1;
            // 只要有一项检测不通过，整个诊断就不通过。
            for (DiagnosticModel model : diagnostics) {
                model.execute(this.owner);
                // The bitwise AND keeps totalRet at 1 only while every executed model reports
                // checkRet 1; for example, results 1, 1, 0 give 1 & 1 & 0 = 0.
                totalRet &= (model.checkRet == 1 ? 1 : 0);
                // 类型 4 或 8 的检测不通过时，停止后续检测
                if (model.checkRet != 1 &&
                        (model.checkType == 4 || model.checkType == 8)) {
                    break;
                }
            }
        } catch (Throwable e) {
            // An exception from any model counts as a failed pass, so the view model and report
            // below are still produced.
            totalRet = 0;
        }
        // region 更新检测结果
        DiagnosticViewModel viewModel = new DiagnosticViewModel(0);
        // A totalRet of 1 maps to status 2 and 0 maps to status 3; the report below uses 1 and 2
        // for the same outcome.
        viewModel.diagStatus = totalRet != 0 ? 2 : 3;
        this.owner.preparedModels.add(viewModel);
        DiagnosisRunner controller = this.owner;
        if (controller.listener != null) {
            // The refresh is handed to mainHandler so PostResultTask runs on that handler's
            // thread. Without a listener nothing is posted, but the view model stays stored in
            // preparedModels.
            controller.mainHandler.post(new PostResultTask(controller, viewModel));
        }
        // endregion
        DeviceRegister register = DeviceRegister.DeviceRegisterHolder.instance;
        DiagnosticReportModel report = new DiagnosticReportModel();
        report.mid = register.getMid();
        // Seconds since the epoch, cast to int.
        report.checkTime = (int) (System.currentTimeMillis() / 1000L);
        report.checkScenes = 6;
        report.checkResult = totalRet != 0 ? 1 : 2;
        report.checkDetail = diagnostics;
        Framework framework = Framework.Defaults.defaultInstance;
        // For example, version name 1.2 and build 34 give "1.2-34".
        report.clientVersion = framework.reader.getVersionName() + "-"
                + framework.reader.getBuildNo();
        // Falls back to an empty string when nothing is stored under that key.
        report.publicIP = LocalStore.Holder.INSTANCE.prefs.getString("key_high_avail_ip", "");
        String content = JsonUtils.toJson(report);
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        String mid = register.getMid();
        ServerUrlManager serverUrlManager = ServerUrlManager.Holder.instance;
        GuidManager guidManager = GuidManager.GuidManagerHolder.instance;
        // The command number is formatted as a decimal, and guid and mid are inserted as they are,
        // with no URL encoding; the same command number also goes into the request headers below.
        String url = String.format("/data_report.cgi?cmd=%1$d&guid=%2$s&mid=%3$s",
                Integer.valueOf(40007048), guidManager.getGuid(), register.getMid());
        String url2 = url.trim();
        List<String> serverUrls = serverUrlManager.buildUrls(
                url2, serverUrlManager.getDataReportServers());
        Map<String, String> headers = serverUrlManager
                .buildRequestHeaders(40007048, guid, mid);
        // Holds SdkConfig.APP_ID as a string; this is the value passed to ReportSender as its
        // second argument.
        String clientVersion = SdkConfig.APP_ID + "";
        TextBuilders.logConcatTwo("Diagnosis -- report to server data = ",
                content, "Main_Diagnosis");
        ReportSender.send(ContextHolder.context, clientVersion, serverUrls, headers, content);
        // 将诊断结果保存到本地日志文件
        DiagnosisLogCleaner cleaner = DiagnosisLogCleaner
                .DiagnosisLogCleanerHolder.instance;
        Context context = ContextHolder.context;
        Objects.requireNonNull(cleaner);
        try {
            File parent = new File(context.getFilesDir(), "diagnosis_log");
            // If the directory is missing and cannot be created, the log write is skipped without
            // any error.
            if (parent.exists() || parent.mkdir()) {
                String time = AppUtils.formatTimestamp(System.currentTimeMillis(),
                        "yyyy-MM-dd-HH-mm-ss");
                // The pattern has second resolution, so two passes in the same second produce the
                // same file name.
                String fileName = "Diagnosis_" + time + ".log";
                File file = new File(parent + "/" + fileName);
                byte[] data = content.getBytes(StandardCharsets.UTF_8);
                AppUtils.writeBytesToFile(file, data, false);
            }
        } catch (Throwable e) {
            // Failures while saving the log are printed and swallowed, so they cannot affect the
            // report already sent.
            e.printStackTrace();
        }
    }
}
