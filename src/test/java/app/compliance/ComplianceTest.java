/*
 * Checks the compliance policy, business 140 fetched with cmd 40006621, and the compliance reports
 * sent as cmds 40007502 to 40007505. Both go to an in-process HttpServer that serve() puts into
 * HighAvailService's cache as ShortConnSvr and DataReportSvr. The server records every policy
 * request and every data report as query, a line break, then body, and body() splits that record
 * back apart. fetch() turns requestConfig's callback into a blocking call. home() signs a user in
 * and opens the main page, which fetches the policy itself, and reportsByCmd() waits until all
 * four report commands have arrived. restore() undoes the singleton state each test leaves behind.
 */
package app.compliance;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ioa.main.ui.Pages;
import com.tencent.ioa.main.ui.fragment.MainFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import antivirus.config.ProtectionSettings;
import app.auth2.HighAvailService;
import app.auth2.MainUiService;
import app.scan.model.RiskResult;
import app.scan.model.SimpleRiskItemInfo;
import enums.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class ComplianceTest {
    /**
     * The hash carried in the full policy reply and the value the server looks for in a request
     * body; a body that names it means the device already holds this policy.
     */
    static final String MD5 = "md5-1";
    /**
     * The unchanged reply carries no BusinessList, so the fetcher has to fall back on the policy
     * it already stored.
     */
    static final String UNCHANGED = "{\"RetCode\":0,\"PolicyMd5\":\"" + MD5 + "\",\"PolicyVer\":\"v1\"}";
    /**
     * Three configs: system protection enabled, network protection disabled, AV protection
     * enabled.
     */
    static final String POLICY = "{\"RetCode\":0,\"PolicyMd5\":\"" + MD5 + "\",\"PolicyVer\":\"v1\",\"BusinessList\":[{\"BusinessId\":140,"
            + "\"BusinessName\":\"Compliance\",\"Version\":3,\"Data\":{\"Configs\":["
            + "{\"Name\":\"Mobile_SystemProtection\",\"Enable\":1,\"GUID\":\"g1\",\"Details\":{\"Operation\":{}}},"
            + "{\"Name\":\"Mobile_NetworkProtection\",\"Enable\":0,\"GUID\":\"g2\",\"Details\":{\"Operation\":{}}},"
            + "{\"Name\":\"Mobile_AVProtection\",\"Enable\":1,\"GUID\":\"g3\",\"Details\":{\"Operation\":{}}}]}}]}";

    /**
     * Copied when the test object is built, before serve() replaces two entries, so restore() can
     * put the original map back.
     */
    final Map<String, List<String>> savedServers = new HashMap<>(HighAvailService.serverUrlCache);
    /** The requests the server got: query, a line break, body. */
    final List<String> policyRequests = new CopyOnWriteArrayList<>();
    /**
     * Report records, kept in the same query-newline-body shape as policyRequests so body() and
     * reportsByCmd() can parse them.
     */
    final List<String> reports = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the server thread reads it while the test thread swaps it between fetches.
     */
    volatile String policyReply = POLICY;
    HttpServer server;

    @After
    public void restore() {
        Pages.closeAll();
        // the app's singletons outlive a test: leave no policy and no server behind for the next one
        ComplianceConfigFetcher.FetcherHolder.instance.config = null;
        LocalStore.Holder.INSTANCE.prefs.sp.edit().remove("140_config").remove("140").remove("key_device_is_root").commit();
        LocalStore.Holder.INSTANCE.savePolicyMd5("");
        // Cleared and refilled under the app's cache lock so no app thread reads a half-restored
        // map.
        synchronized (HighAvailService.cacheLock) {
            HighAvailService.serverUrlCache.clear();
            HighAvailService.serverUrlCache.putAll(savedServers);
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A stand-in for the company's short-request and report servers: records the policy requests and
     * reports; a policy request whose body names the current policy hash gets the unchanged answer,
     * other commands are refused.
     */
    void serve() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back after start().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                // The whole request body is read before the reply is chosen, since the reply
                // depends on what the body contains.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            String text = body.toString("UTF-8");
            String reply = "{\"RetCode\":0}";
            if (exchange.getRequestURI().getPath().equals("/data_report.cgi")) {
                reports.add(exchange.getRequestURI().getQuery() + "\n" + text);
            } else if (String.valueOf(exchange.getRequestURI().getQuery()).startsWith("cmd=40006621&")) {
                policyRequests.add(exchange.getRequestURI().getQuery() + "\n" + text);
                reply = text.contains("\"PolicyMd5\":\"" + MD5 + "\"") ? UNCHANGED : policyReply;
            } else {
                // Any other command is refused with RetCode 1, so the app sees only the policy and
                // report endpoints working.
                reply = "{\"RetCode\":1}";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        // Each server name gets its own ArrayList instead of sharing one immutable singleton list.
        List<String> self = Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort());
        synchronized (HighAvailService.cacheLock) {
            HighAvailService.serverUrlCache.put("ShortConnSvr", new ArrayList<>(self));
            HighAvailService.serverUrlCache.put("DataReportSvr", new ArrayList<>(self));
        }
    }

    static ProtectionSettings fetch(ComplianceConfigFetcher fetcher) throws Exception {
        // The config is wrapped in an array so that a callback delivering null still counts as an
        // answer: until waits for the array, not for the settings.
        final AtomicReference<ProtectionSettings[]> got = new AtomicReference<>();
        fetcher.requestConfig(config -> got.set(new ProtectionSettings[]{config}));
        until(() -> got.get() != null);
        return got.get()[0];
    }

    static JSONObject body(String request) throws Exception {
        // The split limit of 2 keeps the body whole even if it contains line breaks.
        return new JSONObject(request.split("\n", 2)[1]);
    }

    @Test
    public void policyIsFetchedAndAnUnchangedPolicyKeepsIt() throws Exception {
        serve();
        ComplianceConfigFetcher fetcher = ComplianceConfigFetcher.FetcherHolder.instance;
        fetcher.config = null;

        ProtectionSettings first = fetch(fetcher);
        assertTrue(first.isSystemProtectionEnable());
        assertFalse(first.isNetworkProtectionEnable());
        // The request text is the failure message, so a wrong query is shown in full.
        assertTrue(policyRequests.get(0), policyRequests.get(0).startsWith("cmd=40006621&guid="));
        JSONArray businesses = body(policyRequests.get(0)).getJSONArray("BusinessList");
        // The request lists six businesses, with 140 at index 3.
        assertEquals(6, businesses.length());
        assertEquals(140, businesses.getJSONObject(3).getInt("BusinessId"));

        // the server sends no business list when the device has the policy already
        ProtectionSettings second = fetch(fetcher);
        JSONObject last = body(policyRequests.get(policyRequests.size() - 1));
        assertEquals(MD5, last.getString("PolicyMd5"));
        assertEquals(3, last.getJSONArray("BusinessList").getJSONObject(3).getInt("LastVersion"));
        assertNotNull(second);
        assertTrue(second.isSystemProtectionEnable());
    }

    /** The home page of a signed-in user, as the app opens it; it fetches the policy from the stand-in. */
    MainFragment home(String policy) throws Exception {
        Application app = Pages.signIn("u1");
        serve();
        // The reply and the fetcher's empty cache are set before the jump, so the page's first
        // fetch gets this reply.
        policyReply = policy;
        ComplianceConfigFetcher.FetcherHolder.instance.config = null;
        MainUiService.InstanceHolder.instance.jumpToMain(app, null);
        return (MainFragment) Pages.page(Pages.next());
    }

    /** The last report of each cmd, once all four have come. */
    Map<String, JSONObject> reportsByCmd() throws Exception {
        final Map<String, JSONObject> byCmd = new HashMap<>();
        // The text before the first '&' is "cmd=" plus the command, so counting distinct prefixes
        // waits for four different commands.
        until(() -> reports.stream().map(report -> report.substring(0, report.indexOf('&'))).distinct().count() >= 4);
        // Later reports of the same command overwrite earlier ones, so the map keeps the last
        // report of each.
        for (String report : reports) {
            byCmd.put(report.substring(report.indexOf("cmd=") + 4, report.indexOf('&')), body(report));
        }
        return byCmd;
    }

    @Test
    public void homeReportsAMissingPolicyAndScansNothingWithoutALicence() throws Exception {
        // RetCode 1 means the fetch yields no policy.
        final MainFragment home = home("{\"RetCode\":1}");

        // no policy: each protection is reported as not configured
        Map<String, JSONObject> byCmd = reportsByCmd();
        for (String cmd : new String[]{"40007502", "40007503", "40007504", "40007505"}) {
            JSONObject report = byCmd.get(cmd);
            assertEquals(cmd, 0, report.getInt("Result"));
            // The error code is compared exactly, trailing spaces included.
            assertEquals(cmd, "no config   ", report.getString("ErrorCode"));
        }
        // No tag on the scan button means no scan was started.
        assertNull(home.mainBinding.headerBinding.scanButton.getTag());

        // a policy that asks for scans: without a licence the scan list is empty and nothing starts
        policyReply = POLICY;
        // Registering again makes the page fetch the policy again, now getting the full POLICY
        // reply.
        home.registerScanListener();
        until(() -> ComplianceConfigFetcher.FetcherHolder.instance.config != null
                && home.mainViewModel.headerState.getValue().pageState.getValue() == MainFragment.ScanStatus.NONE);
        // Without a licence the fetched config lists no product scans, even though the policy
        // enables protections.
        assertTrue(ComplianceConfigFetcher.FetcherHolder.instance.config.productScanConfigs().isEmpty());
        assertNull(home.mainBinding.headerBinding.scanButton.getTag());
    }

    @Test
    public void foundRisksAreReportedPerProtectionAndRootIsKept() throws Exception {
        final MainFragment home = home(POLICY);
        // Results are fed only once the callback holds a config, and the reports from opening the
        // page are dropped so only those caused by this batch are counted.
        until(() -> home.scanCallback.config != null);
        reports.clear();
        SparseArray<RiskResult> results = new SparseArray<>();
        // Two findings in the system result: SystemRoot and USBDebugMode.
        results.put(3, new RiskResult(0, 3, "system", 3, new ArrayList<>(Arrays.asList(
                new SimpleRiskItemInfo("SystemRoot", 3, 3, "root", "", 0, "", "", null),
                new SimpleRiskItemInfo("USBDebugMode", 3, 2, "adb", "", 0, "", "", null)))));
        home.scanCallback.onBatch(2, results);

        Map<String, JSONObject> byCmd = reportsByCmd();
        // Each command gets its own outcome: 2 with both findings listed, 0, 1, and "no config"
        // for the last.
        assertEquals(2, byCmd.get("40007502").getInt("Result"));
        assertEquals("[\"SystemRoot\",\"USBDebugMode\"]", byCmd.get("40007502").getJSONArray("NonComplianceItems").toString());
        assertEquals(0, byCmd.get("40007503").getInt("Result"));
        assertEquals(1, byCmd.get("40007504").getInt("Result"));
        assertEquals("no config   ", byCmd.get("40007505").getString("ErrorCode"));
        // A SystemRoot finding also stores the root flag, which restore() removes again.
        assertEquals(1, LocalStore.Holder.INSTANCE.prefs.getInt("key_device_is_root", 0));
    }
}
