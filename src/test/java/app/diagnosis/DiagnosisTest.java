/*
 * Runs the diagnosis in two settings. With the servers answering, the test loads a company config
 * that names the local CompanyServer for InternalSvr, ShortConnSvr and DataReportSvr, rebuilds
 * HighAvailService's URL cache from it and runs the server-status check alone on DiagnosisRunner,
 * expecting checkRet 1. Offline, it opens the function manager page, taps the diagnosis entry and
 * starts a run from the diagnosis button. It then drains the runner's work looper and the main
 * looper, and checks the page's state, the retry bar and the single log file written under the
 * app's files.
 */
package app.diagnosis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ioa.R;
import com.tencent.ioa.main.diagnosis.model.DiagnosticModel;
import com.tencent.ioa.main.ui.Pages;
import com.tencent.ioa.main.ui.fragment.DiagnosisFragment;
import com.tencent.ioa.main.ui.fragment.FunctionManagerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import app.auth2.HighAvailService;
import app.companyconfig.CompanyConfigManager;
import stubserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {
    @After
    public void close() {
        Pages.closeAll();
    }

    @Test
    public void serverConnectivityIsNormalWhenTheCompanyServersAnswer() throws Exception {
        CompanyServer server = new CompanyServer(new JSONObject("{}"), new File("."));
        int port = server.start();
        try {
            Pages.signIn("u1");
            String self = "[{\"Type\":3,\"IP\":\"127.0.0.1\",\"Port\":" + port + ",\"ProtoType\":\"http\",\"SetId\":0}]";
            // the company config's servers, as the app loads them
            CompanyConfigManager.InstanceHolder.instance.loadServerConfig("{\"RetCode\":0,\"Server\":{\"InternalSvr\":" + self
                    + ",\"ShortConnSvr\":" + self + ",\"DataReportSvr\":" + self + "}}");
            // The cache is rebuilt after loadServerConfig so the check reaches the servers just
            // loaded.
            HighAvailService.Holder.INSTANCE.updateServerUrlCache();
            DiagnosticModel check = new DiagnosticModel(DiagnosticModel.DiagnosticItem.ITEM_IOA_SERVER_STATUS);
            check.execute(DiagnosisRunner.Holder.INSTANCE);
            // The check's logs are the failure message, so a failing run shows what it saw.
            assertEquals(check.checkLogs, 1, check.checkRet);
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineRunStopsAtNetworkCheckAndKeepsReport() throws Exception {
        Application app = Pages.signIn("u1");
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentActivity manager = Pages.open(FunctionManagerFragment.class);
        Pages.click(manager, app.getString(R.string.diagnosis_test));
        FragmentActivity a = Pages.next();
        DiagnosisFragment page = (DiagnosisFragment) Pages.page(a);
        a.findViewById(R.id.diag_btn).performClick();
        DiagnosisRunner runner = DiagnosisRunner.Holder.INSTANCE;
        // The runner's work thread is drained first, then the main looper, so the results it posts
        // back are applied before the page is checked.
        shadowOf(runner.workHandler.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        // only the network check ran; the run failed (3) and the retry bar shows
        assertEquals(2, runner.preparedModels.size());
        // The page reports status 3 for the failed run.
        assertEquals(3, page.diagnosisViewModel.lastDiagnosisStatus);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_btn).getVisibility());
        // Exactly one report file is expected in the diagnosis_log folder.
        File[] logs = new File(app.getFilesDir(), "diagnosis_log").listFiles();
        assertEquals(1, logs.length);
        JSONObject report = new JSONObject(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8"));
        assertEquals(2, report.getInt("checkResult"));
        // The report still lists seven detail entries, and its first entry holds checkRet 2.
        assertEquals(7, report.getJSONArray("checkDetail").length());
        assertEquals(2, report.getJSONArray("checkDetail").getJSONObject(0).getInt("checkRet"));
    }
}
