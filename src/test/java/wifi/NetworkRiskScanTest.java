/*
 * Robolectric tests of the network risk scan. The scan helper runs a ScanStarter for chosen check
 * types and waits for its list of findings. The tests control each check through system state:
 * proxy system properties, shadowed connectivity, Wi-Fi, DHCP and scan results, and an ARP table
 * set by hand. Other tests follow the same results into the scan page and the risk table, and
 * through the scan service's scheduled work. The proxy properties are process-wide, so clearProxy
 * removes them after every test.
 */
package wifi;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.SparseArray;
import android.view.View;

import androidx.startup.InitializationProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.tencent.qqpimsecure.plugin.wifisafecore.api.bean.DangerTypeInfo;
import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.temm.mtd.database.MTDRiskDB;
import com.tencent.temm.mtd.service.scan.autoscan.TimerScanWorker;
import com.tencent.temm.mtd.ui.main.holders.RiskViewItem;
import com.tencent.temm.mtd.ui.net.NorvaVikActivity;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.args.DataHolder;
import app.res2.ResString;
import app.risk.db.AppRiskDbManager;
import app.risk.db.NorvaVikDaoImpl;
import app.risk.db.RiskRecord;
import app.scan.ResultListener;
import app.scan.model.RiskResult;
import wifi.arpdefense.ArpSpoofDetector;
import wifi.arpdefense.WifiState;

/** The network risk scan: its checks, the scan service with the page and risk table, the periodic scan. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRiskScanTest {

    /**
     * System properties outlive a test, so a proxy left set here would add a finding to every
     * later scan.
     */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * The requested check types go into a DataHolder record. The ScanStarter's callback stores the
     * list, and until waits for it, so a scan that never reports leaves this waiting.
     */
    static List<DangerTypeInfo> scan(int... types) throws Exception {
        DataHolder.Record record = new DataHolder.Record();
        for (int t : types) {
            record.items.add(t);
        }
        final AtomicReference<List<DangerTypeInfo>> got = new AtomicReference<>();
        new ScanStarter(record, got::set).run();
        until(() -> got.get() != null);
        return got.get();
    }

    /**
     * The port is optional, which lets a test set a host alone and see that this is not reported.
     */
    static void proxy(String host, String port) {
        System.setProperty("http.proxyHost", host);
        if (port != null) {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void proxyWithHostAndPortAndConnectedVpnAreReported() throws Exception {
        // No proxy, a host with no port, and then a host with a port: only the last one gives a
        // finding, with the types checked below.
        assertEquals(0, scan(7, 8).size());
        proxy("127.0.0.1", null);
        assertEquals(0, scan(7, 8).size());
        proxy("127.0.0.1", "8888");
        List<DangerTypeInfo> found = scan(7, 8);
        assertEquals(1, found.size());
        assertEquals(8, found.get(0).showRiskType);
        assertEquals(18, found.get(0).reportType);

        ConnectivityManager cm = ContextHolder.application.getSystemService(ConnectivityManager.class);
        // A connected VPN adds its own finding. The order of the two is not fixed, so the VPN one
        // is picked by its showRiskType.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        found = scan(7, 8);
        assertEquals(2, found.size());
        DangerTypeInfo vpn = found.get(found.get(0).showRiskType == 7 ? 0 : 1);
        assertEquals(7, vpn.showRiskType);
        assertEquals(17, vpn.reportType);
    }

    @Test
    public void dnsInsideGatewaySubnetIsHijackUnlessAnotherApOfTheSsidIsNear() throws Exception {
        Application app = ContextHolder.application;
        // Location permission is granted before the Wi-Fi state is read, and the connected Wi-Fi
        // network comes from the shadowed ConnectivityManager.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("lan");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = 0x0500007F;    // 127.0.0.5, inside the gateway's subnet
        shadowOf(wm).setDhcpInfo(dhcp);
        // The only nearby access point has a different SSID, so nothing explains the local DNS and
        // a hijack is reported.
        android.net.wifi.ScanResult other = new android.net.wifi.ScanResult();
        other.SSID = "elsewhere";
        other.BSSID = "02:00:00:00:00:02";
        shadowOf(wm).setScanResults(new ArrayList<>(Collections.singletonList(other)));
        List<DangerTypeInfo> found = scan(2);
        assertEquals(1, found.size());
        assertEquals(2, found.get(0).showRiskType);
        assertEquals(10, found.get(0).reportType);

        // a second access point of the same network explains the local DNS server
        other.SSID = "lan";
        // The same SSID with a different BSSID counts as a second access point of this network,
        // and the finding goes away.
        shadowOf(wm).setScanResults(new ArrayList<>(Collections.singletonList(other)));
        assertEquals(0, scan(2).size());
    }

    @Test
    public void gatewayMacTakenOverByAnotherHostIsArpSpoof() {
        // The detector's state is set by hand. Each ARP row is an IP, a MAC and an empty third
        // field, and the first row is the gateway.
        ArpSpoofDetector det = new ArpSpoofDetector(1);
        det.startTimeMillis = System.currentTimeMillis();
        det.phoneId = "02:00:00:00:00:01";
        det.wifiState = new WifiState(ContextHolder.application);
        det.wifiState.bssid = det.phoneId;
        det.wifiState.gatewayIp = "127.0.0.1";
        det.wifiState.arpTable.add(new String[]{"127.0.0.1", "02:aa:aa:aa:aa:aa", ""});
        det.wifiState.arpTable.add(new String[]{"127.0.0.7", "02:bb:bb:bb:bb:bb", ""});
        assertTrue(ArpSpoofDetector.checkSpoof(det));
        det.wifiState.arpTable.set(0, new String[]{"127.0.0.1", "02:bb:bb:bb:bb:bb", ""});
        assertFalse(ArpSpoofDetector.checkSpoof(det));
        assertTrue(det.isCompleted());
        assertEquals(4, det.resultCode);
        assertEquals(1, det.resultState);
        assertTrue(det.message.contains("127.0.0.7"));
    }

    @Test
    public void pageShowsTheProxyRiskAndTheServiceStoresIt() throws Exception {
        proxy("127.0.0.1", "8888");
        // The proxy is set before the page starts, so its scan finds it. The page is ready when
        // its second item is a RiskViewItem and the scanning view is gone.
        final NorvaVikActivity page = Robolectric.buildActivity(NorvaVikActivity.class).setup().get();
        until(() -> page.adapter.items.size() == 2
                && page.adapter.items.get(1) instanceof RiskViewItem);
        assertEquals(View.GONE, page.scanningView.getVisibility());
        assertEquals(ContextHolder.application.getString(ResString.mtd_wifi_http_proxy_desc),
                ((RiskViewItem) page.adapter.items.get(1)).riskInfo.riskDes);
        // the result was handed to the risk table's thread before the page got it: read after it there
        final AtomicReference<List<RiskRecord>> rows = new AtomicReference<>();
        // The read is posted to the same handler that took the write, so it runs after the write
        // has been stored.
        AppRiskDbManager.getInstance().handler.post(() -> rows.set(((NorvaVikDaoImpl) MTDRiskDB.getInstance().norvaVikDao()).getAll()));
        until(() -> rows.get() != null);
        assertEquals(1, rows.get().size());
        // Exactly one row is stored, and its riskType matches the proxy finding's showRiskType, 8.
        assertEquals(8, rows.get().get(0).riskType);
    }

    @Test
    public void protectionSchedulesThePeriodicScanWhichReportsRisks() throws Exception {
        Application app = ContextHolder.application;
        // Android creates the manifest's providers at process start; Robolectric's tests leave it to the test
        Robolectric.buildContentProvider(InitializationProvider.class).create("com.tencent.ioa.androidx-startup");
        IMTDScanService service = ServiceManager.with(app).getService(IMTDScanService.class);
        // Starting protection enqueues the unique periodic work "TimerScanWorker".
        service.start();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("TimerScanWorker").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // offline: the app scan's cloud lookup ends in its own no-network state
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        proxy("127.0.0.1", "8888");
        final AtomicReference<SparseArray<RiskResult>> got = new AtomicReference<>();
        ResultListener autoScan = (code, results) -> got.set(results);
        service.setResultCallback(autoScan);
        // The worker is built directly with mostly null parameters, and doWork runs the scan here
        // instead of through WorkManager.
        new TimerScanWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                null, 0, null, null, null, null, null)).doWork();
        until(() -> got.get() != null);
        // The results are keyed by scan type, and the entry at key 2 holds the single proxy
        // finding.
        assertEquals(1, got.get().get(2).infos.size());
        service.setResultListener(autoScan);

        service.stop();
        work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("TimerScanWorker").get();
        // Stopping protection cancels the unique work that start enqueued.
        assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
    }
}
