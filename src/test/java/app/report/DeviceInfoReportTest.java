/*
 * Checks the device-info report path: registration schedules the report, a second trigger within
 * two minutes is dropped, and a failed send leaves its row in the report database with status 1.
 * rows counts report_table rows by status and shows whether reports are still queued. The test
 * saves a GUID and starts a local CompanyServer that knows that GUID as an authorized device. It
 * points both server kinds at that server, then drives the reporter's handler with virtual looper
 * time and real waits.
 */
package app.report;

import static app.auth2.Await.start;
import static app.auth2.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.tencent.report.db.ReportDataBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.auth2.HighAvailService;
import stubserver.CompanyServer;

/** The device-info report (cmd 40007005 on DataReportSvr) through the local report queue. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReportTest {
    static int rows(Application app, int status) {
        // try-with-resources closes the cursor; only the row count matters, so only IDs are
        // selected.
        try (Cursor cursor = ReportDataBase.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT ID FROM report_table WHERE status = ?", new Object[]{status})) {
            return cursor.getCount();
        }
    }

    @Test
    public void registrationSendsTheReportOnceIn2MinutesAndAFailedOneStaysQueued() throws Exception {
        Application app = start();
        GuidManager guids = GuidManager.GuidManagerHolder.instance;
        // The GUID must be saved before the server is built, because the server's device entry has
        // to carry the same guid for registration to succeed.
        guids.saveGuid(guids.genGuid());
        String guid = guids.getGuid();
        CompanyServer server = new CompanyServer(new JSONObject("{\"company\":{\"id\":\"7\",\"name\":\"Example Co\"},"
                + "\"devices\":[{\"guid\":\"" + guid + "\",\"mid\":\"0123456789ABCDEF0123456789ABCDEF\",\"authorized\":true}]}"), new File("."));
        String url = "http://127.0.0.1:" + server.start();
        HighAvailService.serverUrlCache.put("ShortConnSvr", Collections.singletonList(url));
        HighAvailService.serverUrlCache.put("DataReportSvr", Collections.singletonList(url));

        // registered (status 5): the report follows 2 s later, and its row leaves the queue once sent
        DeviceRegister.DeviceRegisterHolder.instance.register();
        DeviceInfoReporter reporter = DeviceInfoReporter.Holder.instance;
        // Waiting until message 1 is queued and then advancing 3 s of looper time fires the report
        // that registration posts 2 s later.
        until(() -> reporter.handler.hasMessages(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> server.reports(40007005).size() == 1);
        // No rows with status 0 or 1 means the row was deleted after a successful send.
        until(() -> rows(app, 0) + rows(app, 1) == 0);
        JSONObject report = new JSONObject(server.reports(40007005).get(0).body);
        // The mid recorded with the report is the one the server holds for this device, so the
        // report carries the registration's result.
        assertEquals("0123456789ABCDEF0123456789ABCDEF", server.reports(40007005).get(0).mid);
        assertTrue(report.length() > 0);

        // within 2 minutes a new trigger sends nothing
        reporter.scheduleReport(0, "test");
        // A real 500 ms wait, since a send would go over the network; the count must still be one.
        Thread.sleep(500);
        assertEquals(1, server.reports(40007005).size());

        // the server gone: the next report stays queued with status 1 for a later resend
        server.stop();
        // Moving lastReportTime back 120000 ms, two minutes, lifts the throttle without waiting,
        // so the next trigger really tries to send.
        reporter.lastReportTime -= 120000;
        reporter.scheduleReport(0, "test");
        until(() -> rows(app, 1) == 1);
    }
}
