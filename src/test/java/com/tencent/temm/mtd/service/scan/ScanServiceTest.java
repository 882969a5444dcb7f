/*
 * Exercises the threat scan service through the proxy that the service manager returns. Recorder
 * collects the messages, batch codes and batch results the service reports. The helpers install
 * packages into the shadow package manager and send package broadcasts, idling the main looper so
 * receivers run before the test goes on. One test runs a black-app scan and follows its result
 * through an app removal. The other sends Wi-Fi connect broadcasts to check that a network rescan
 * is scheduled once per access point, then checks install announcements. Broadcasts affect the
 * service only after a scan or start, so call order matters.
 */
package com.tencent.temm.mtd.service.scan;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.SparseArray;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.scan.ListenerAdapter;
import app.scan.model.BlackAppItemInfo;
import app.scan.model.RiskResult;
import app.scan.model.ScanConfig;
import app.service.ServiceCenter;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    /** Records what the scan service tells a listener. */
    static class Recorder extends ListenerAdapter {
        /**
         * Copy-on-write lists, because callbacks may arrive on other threads while the test polls
         * them with until.
         */
        final List<String> messages = new CopyOnWriteArrayList<>();
        final List<SparseArray<RiskResult>> batches = new CopyOnWriteArrayList<>();
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Override
        public void onMessage(String msg) {
            messages.add(msg);
        }

        @Override
        public void onBatch(int code, SparseArray<RiskResult> results) {
            codes.add(code);
            batches.add(results);
        }
    }

    static IMTDScanService service() {
        return ServiceManager.with(ContextHolder.application).getService(IMTDScanService.class);
    }

    static void packageBroadcast(String action, String pkg, boolean replacing) {
        // The package name travels as the intent's data in package: scheme form, which is how
        // package broadcasts carry it.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        ContextHolder.application.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to registered receivers before returning,
        // so assertions after this call see its effects.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Registers a minimal PackageInfo with the shadow package manager, with the name and version
     * fields a scan can read back.
     */
    static void install(String pkg, String versionName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = versionName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(ContextHolder.application.getPackageManager()).installPackage(info);
    }

    @Test
    public void blacklistedAppIsReportedAndItsRemovalClearsTheRisk() throws Exception {
        install("com.example.banned", "1.0", 5);
        install("com.example.updated", "1.0", 5);
        // Three listed packages, of which two are installed and one is absent. The scan must
        // report exactly one item, the banned package.
        List<ScanConfig.BlackAppScanConfig.BlackAppInfo> list = Arrays.asList(
                new ScanConfig.BlackAppScanConfig.BlackAppInfo("com.example.banned", ""),
                new ScanConfig.BlackAppScanConfig.BlackAppInfo("com.example.updated", "1.0.5"),
                new ScanConfig.BlackAppScanConfig.BlackAppInfo("com.example.absent", ""));
        Recorder recorder = new Recorder();
        IMTDScanService service = service();
        service.startFullScan(new ArrayList<>(Arrays.asList(ScanConfig.createBlackAppScanConfig(list))), recorder);
        // Waits for the batch that this one-config scan delivers before reading its code and its
        // result.
        until(() -> recorder.batches.size() == 1);
        assertEquals(2, (int) recorder.codes.get(0));
        RiskResult result = recorder.batches.get(0).get(4);
        assertEquals(3, result.riskLevel);
        assertEquals(1, result.infos.size());
        assertEquals("com.example.banned", ((BlackAppItemInfo) result.infos.get(0)).pkgName);
        assertEquals("1.0.5", ((BlackAppItemInfo) result.infos.get(0)).extraInfo);

        // the service keeps the result; uninstalling the app drops it and tells the listeners
        service.addListener(recorder);
        // A removal with EXTRA_REPLACING true is part of an update and leaves the result alone, so
        // no second batch arrives.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.banned", true);
        assertEquals(1, recorder.batches.size());
        // A real removal drops the package: the new batch has code 1 and nothing at key 4.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.banned", false);
        until(() -> recorder.batches.size() == 2);
        assertEquals(1, (int) recorder.codes.get(1));
        assertNull(recorder.batches.get(1).get(4));
    }

    @Test
    public void wifiConnectSchedulesANetworkRescanAndInstallsAreAnnounced() throws Exception {
        Application app = ContextHolder.application;
        // Starts with no active network, so the Wi-Fi broadcast below is the connection the
        // service sees.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IMTDScanService service = service();
        // The service manager hands out a proxy; its handler's target is the MTDScanService whose
        // mainHandler the test inspects.
        MTDScanService impl = (MTDScanService) ((ServiceCenter.ServiceProxyHandler) Proxy.getInvocationHandler(service)).target;
        service.start();

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // A fixed BSSID, so sending the same connect broadcast twice checks that a repeat of this
        // access point is not treated as new.
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(connected);
        ShadowLooper.idleMainLooper();
        // A connect to a new access point leaves a message with what 1 pending on mainHandler, the
        // scheduled network rescan.
        assertTrue(impl.mainHandler.hasMessages(1));
        // the network scan itself is the network risk scan's own test: don't run it here
        impl.mainHandler.removeMessages(1);
        app.sendBroadcast(connected);
        ShadowLooper.idleMainLooper();
        assertFalse("the same access point again is no new network", impl.mainHandler.hasMessages(1));

        // a scan's result registers for package changes; installs and updates are announced once
        Recorder recorder = new Recorder();
        service.addListener(recorder);
        // An empty scan is enough to register for package broadcasts; no listener is passed
        // because the recorder is already added.
        service.startScan(new ArrayList<ScanConfig>(), null);
        ShadowLooper.idleMainLooper();
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.fresh", false);
        // An add with EXTRA_REPLACING true and the REPLACED that follows form one update. The
        // expected list therefore names each package once.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.update", true);
        packageBroadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.update", true);
        assertEquals(Arrays.asList("com.example.fresh", "com.example.update"), recorder.messages);
        service.stop();
    }
}
