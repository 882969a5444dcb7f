/*
 * create turns each requested risk type into one or more CheckTask objects. It gives each check
 * this scan as owner, plus one AppContext that all the checks share. Each check then reports to
 * onTaskFinished, which stores a ScanResult copy of the check's fields. Completion is decided by
 * comparing the number of results with the number of subTasks, so every check must report exactly
 * once.
 */
package app.wifi.scan;

import android.net.wifi.WifiInfo;

import app.args.DataHolder;
import app.cert.SslStripDetector;
import app.check.CheckTask;
import app.context.AppContext;
import app.env.AppEnv;
import app.mivelin.HttpProxyCheckTask;
import app.mivelin.VpnProxyCheckTask;
import callback.TaskCallback2;
import com.tencent.qqpimsecure.plugin.wifisafecore.check.PhishingWifiCheck;
import com.tencent.qqpimsecure.plugin.wifisafecore.common.ScanResult;
import galsabex.SslStripAttack;
import net.prilatia.DnsHijackCheck;
import wifi.ScanFinishRunnable;
import wifi.arpdefense.ArpSpoofDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One Wi-Fi safety scan: the checks for the risk types the request names (1 ARP spoofing, 2 DNS
 * hijack, 3 phishing Wi-Fi, 4 SSL strip, 7 VPN, 8 HTTP proxy) and their results. When the last
 * check finishes, ScanFinishRunnable delivers the results on the main thread.
 */
public class ScanTask {
    public final TaskCallback2 listener;
    /**
     * Filled only in create; its size is the number of reports that onTaskFinished waits for.
     */
    public final List<CheckTask> subTasks = new ArrayList<>();
    /**
     * Wrapped with Collections.synchronizedList, so each single call is synchronized on the list.
     * The add-and-count in onTaskFinished also takes the scan's own lock.
     */
    public final List<ScanResult> results = Collections.synchronizedList(new ArrayList<ScanResult>());
    public AppContext scanParams;

    public ScanTask(TaskCallback2 listener) {
        this.listener = listener;
    }

    /**
     * Returns null when the request names no risk type. Without Wi-Fi info only the checks that
     * need no Wi-Fi (VPN, HTTP proxy) are made.
     */
    public static ScanTask create(DataHolder.Record request, TaskCallback2 listener, WifiInfo wifiInfo) {
        if (request == null || request.items == null || request.items.isEmpty()) {
            return null;
        }
        ScanTask scanTask = new ScanTask(listener);
        scanTask.scanParams = new AppContext(AppEnv.getContext());
        boolean wifi = wifiInfo != null;
        // Types are taken in request order, and duplicate types add duplicate checks. A type
        // outside the handled set, or a Wi-Fi type without Wi-Fi info, adds nothing. So create can
        // return a scan with no checks at all.
        for (int type : request.items) {
            if (type == 1 && wifi) {
                scanTask.subTasks.add(new ArpSpoofDetector(type));
            } else if (type == 2 && wifi) {
                scanTask.subTasks.add(new DnsHijackCheck(type));
            } else if (type == 3 && wifi) {
                scanTask.subTasks.add(new PhishingWifiCheck(type));
            } else if (type == 4 && wifi) {
                // Type 4 adds two checks, so subTasks can be longer than request.items. For
                // example, items [4, 7] give three checks and three awaited results.
                scanTask.subTasks.add(new SslStripAttack(type));
                scanTask.subTasks.add(new SslStripDetector(type));
            } else if (type == 7) {
                scanTask.subTasks.add(new VpnProxyCheckTask(type));
            } else if (type == 8) {
                scanTask.subTasks.add(new HttpProxyCheckTask(type));
            }
        }
        for (CheckTask task : scanTask.subTasks) {
            // The owner is set before setup, so each check's setup already sees its scan.
            task.owner = scanTask;
            task.setup(scanTask.scanParams);
        }
        return scanTask;
    }

    /**
     * Keeps the check's verdict; after the last check the results go to the main thread.
     */
    public void onTaskFinished(CheckTask task) {
        boolean done;
        // The add and the size comparison share one lock. Only the report that brings the count up
        // to subTasks.size() sees done as true, so the finish is posted once.
        synchronized (this) {
            results.add(new ScanResult(task.name, task.type, task.resultCode, task.resultState, task.message, task.log));
            done = results.size() == subTasks.size();
        }
        if (done) {
            AppEnv.mainHandler.post(new ScanFinishRunnable(listener, this));
        }
    }
}
