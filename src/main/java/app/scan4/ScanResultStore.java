/*
 * Turns raw scanner output into one risk result per scan type and keeps the latest result for each
 * type in a SparseArray keyed by that type. convertScanResults maps each entry to a RiskResult of
 * app, network, system or untrusted-app items, stores it through putResults and reports that batch
 * to a listener. putResults, snapshotResults and removePackageRisks all lock the shared array, so
 * a copy never sees a half-applied update while results are replaced or pruned. scanInBackground
 * hands new configs to a ScanTaskRunner on its own thread, or answers with an empty result when
 * there are no configs.
 */
package app.scan4;

import android.util.SparseArray;

import com.tencent.tmf.android.application.ContextHolder;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.res2.DrawableIds;
import app.res2.ResString;
import app.scan.ListenerAdapter;
import app.scan.ResultListener;
import app.scan.item.DangerRecord;
import app.scan.item.ScanResult2;
import app.scan.item.SysRiskEvent;
import app.scan.model.AppRiskItemInfo;
import app.scan.model.BlackAppItemInfo;
import app.scan.model.NorvaVikItemInfo;
import app.scan.model.RiskResult;
import app.scan.model.ScanConfig;
import app.scan.model.SimpleRiskItemInfo;
import app.scan.model2.AppRiskInfo;
import app.scan.solve.PackageSolveAction;
import app.scan.solve.SystemSolveAction;
import app.scan.solve.UninstallAction;
import app.scan.solve.WifiSolveAction;
import app.scan2.AppEntry;
import app.scan3.Scanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared array is the only state; every method that reads or changes it directly synchronizes
 * on the array itself.
 */
public class ScanResultStore
{
    /** 扫描结果集合 */
    public final SparseArray<RiskResult> scanResults = new SparseArray();

    /** 获取扫描结果（副本）*/
    public SparseArray<RiskResult> snapshotResults()
    {
        // The new array has the same keys, but the RiskResult objects are shared, not cloned, so
        // changing an item list reached through the copy changes the stored result too.
        SparseArray<RiskResult> results = new SparseArray();
        // The copy is made under the lock so it never sees a half-applied putResults or removePackageRisks.
        synchronized (scanResults)
        {
            for (int i = 0; i < scanResults.size(); ++i)
            {
                results.put(scanResults.keyAt(i), scanResults.valueAt(i));
            }

            return results;
        }
    }

    /**
     * 将扫描结果转换为风险结果并回调
     */
    public void convertScanResults(ResultListener listener, Scanner.ScanResult... results)
    {
        // This local array shadows the field: it collects only this call's results for the
        // listener, while the shared store is updated separately through putResults.
        SparseArray<RiskResult> scanResults = new SparseArray<>();
        for (Scanner.ScanResult entry : results)
        {
            // Stays null for any scan type outside 1 to 4, so such an entry is logged but neither
            // collected nor stored.
            RiskResult riskResult = null;
            AppLogger.debug("MTDConst_ScanServiceInner", TextBuilders.newBuilder("处理扫描结果 scan=").append(entry.scanType).toString());

            // Types 1 to 4 map to app, network, system and untrusted-app results; each case builds
            // its own item list and then one RiskResult for the type.
            switch (entry.scanType) {
                case 1: {
                    List list = new ArrayList<>();
                    // Defaults when the entry has no result list: code -1 and level 0, so a
                    // missing list still yields an empty result for this type.
                    int resultCode = -1, level = 0;
                    if (entry.results != null) {
                        resultCode = entry.retCode;
                        level = entry.level;
                        for (Object resultObject : entry.results) {
                            // Elements that are not ScanResult2, or whose detail is not
                            // AppRiskInfo, are skipped without changing resultCode or level.
                            if (!(resultObject instanceof ScanResult2)) {
                                continue;
                            }
                            ScanResult2 result2 = (ScanResult2) resultObject;
                            if (!(result2.riskDetail instanceof AppRiskInfo)) {
                                continue;
                            }
                            AppRiskInfo riskInfo = (AppRiskInfo) result2.riskDetail;
                            // Risk level picks the icon: 3 maps to the high icon, 2 to middle, and
                            // any other value, such as 0 or 4, to low; the solve action targets
                            // the risky package.
                            AppRiskItemInfo itemInfo = new AppRiskItemInfo(
                                    riskInfo.getRiskKey(),
                                    1,
                                    riskInfo.getRiskLevel(),
                                    riskInfo.getRiskName(),
                                    riskInfo.getRiskDescription(),
                                    riskInfo.getRiskLevel() == 3 ? DrawableIds.ic_high : riskInfo.getRiskLevel() == 2 ? DrawableIds.ic_middle : DrawableIds.ic_low,
                                    riskInfo.getRiskSuggestion(),
                                    riskInfo.getRiskSolveTip(),
                                    new PackageSolveAction(
                                            riskInfo.pkgName
                                    ),
                                    riskInfo.softName,
                                    riskInfo.pkgName);
                            AppLogger.info("MTD.CallbackBeanConverter", "添加一条APP风险:" + itemInfo);
                            list.add(itemInfo);
                        }
                    }
                    // An empty list forces level 0 even when the entry reported more; for example
                    // retCode 0 with level 2 but no AppRiskInfo items gives code 0, level 0.
                    if (list.isEmpty()) {
                        riskResult = new RiskResult(resultCode, 1, ContextHolder.context.getString(ResString.mtd_api_app_risk), 0, new ArrayList<>());
                    } else {
                        riskResult = new RiskResult(resultCode, 1, ContextHolder.context.getString(ResString.mtd_api_app_risk), level, list);
                    }
                }
                break;
                case 2: {
                    List list = new ArrayList<>();
                    int resultCode = -1, level = 0;
                    if (entry.results != null) {
                        resultCode = entry.retCode;
                        level = entry.level;
                        for (Object resultObject : entry.results) {
                            if (!(resultObject instanceof ScanResult2)) {
                                continue;
                            }
                            ScanResult2 result2 = (ScanResult2) resultObject;
                            if (!(result2.riskDetail instanceof DangerRecord)) {
                                continue;
                            }
                            DangerRecord risk = (DangerRecord) result2.riskDetail;
                            String description;
                            // Risk types with no case here, such as 5 or anything above 8, get an
                            // empty description.
                            switch (risk.getRiskType()) {
                                case 1:
                                    description = ContextHolder.context.getString(ResString.mtd_wifi_arp_desc);
                                    break;
                                case 2:
                                    description = ContextHolder.context.getString(ResString.mtd_wifi_dns_desc);
                                    break;
                                case 3:
                                    description = ContextHolder.context.getString(ResString.mtd_wifi_fake_wifi_desc);
                                    break;
                                case 4:
                                    description = ContextHolder.context.getString(ResString.mtd_wifi_sslstrip_desc);
                                    break;
                                case 6:
                                    description = ContextHolder.context.getString(ResString.mtd_wifi_attack_device_desc);
                                    break;
                                case 7:
                                    description = ContextHolder.context.getString(ResString.mtd_wifi_vpn_desc);
                                    break;
                                case 8:
                                    description = ContextHolder.context.getString(ResString.mtd_wifi_http_proxy_desc);
                                    break;
                                default:
                                    description = "";
                                    break;
                            }
                            String solveText = "";
                            // Every type other than 7 and 8, unknown ones included, is told to
                            // close the Wi-Fi.
                            if (risk.getRiskType() == 7) {
                                //VPN处理
                                solveText = ContextHolder.context.getString(ResString.mtd_vpn_cancel);
                            } else if (risk.getRiskType() == 8) {
                                //代理处理
                                solveText = ContextHolder.context.getString(ResString.mtd_http_proxy_cancel);
                            } else {
                                solveText = ContextHolder.context.getString(ResString.mtd_close_wifi);
                            }
                            // Severity, not risk type, picks the icon; the disconnect tip is left
                            // empty for types 7 and 8, which get a cancel text instead.
                            NorvaVikItemInfo itemInfo = new NorvaVikItemInfo(
                                    risk.typeName,
                                    2,
                                    risk.getSeverity(),
                                    risk.getRiskName(),
                                    description, risk.getSeverity() == 3 ? DrawableIds.ic_high : risk.getSeverity() == 2 ? DrawableIds.ic_middle : DrawableIds.ic_low,
                                    solveText,
                                    (risk.getRiskType() == 7 || risk.getRiskType() == 8) ? "" : ContextHolder.context.getString(ResString.mtd_disconnect),
                                    new WifiSolveAction(),
                                    risk.ssid);
                            AppLogger.info("MTD.CallbackBeanConverter", "添加一条网络风险:" + itemInfo);
                            list.add(itemInfo);
                        }
                    }
                    if (list.isEmpty()) {
                        riskResult = new RiskResult(resultCode, 2, ContextHolder.context.getString(ResString.mtd_api_network_risk), 0, new ArrayList<>());
                    } else {
                        riskResult = new RiskResult(resultCode, 2, ContextHolder.context.getString(ResString.mtd_api_network_risk), level, list);
                    }
                }
                break;
                case 3: {
                    List list = new ArrayList<>();
                    int resultCode = -1, level = 0;
                    if (entry.results != null) {
                        resultCode = entry.retCode;
                        level = entry.level;
                        for (Object resultObject : entry.results) {
                            if (!(resultObject instanceof ScanResult2)) {
                                continue;
                            }
                            ScanResult2 result2 = (ScanResult2) resultObject;
                            if (!(result2.riskDetail instanceof SysRiskEvent)) {
                                continue;
                            }
                            SysRiskEvent event = (SysRiskEvent) result2.riskDetail;
                            String solveDesc;
                            // Switches on the event's own scanType, not the outer entry's; types 2
                            // and 5 share the root text and unknown types get an empty one.
                            switch (event.scanType) {
                                case 1:
                                    solveDesc = ContextHolder.context.getString(ResString.mtd_sys_vulnerable_solve_desc);
                                    break;
                                case 2:
                                case 5:
                                    solveDesc = ContextHolder.context.getString(ResString.mtd_sys_root_solve_desc);
                                    break;
                                case 3:
                                    solveDesc = ContextHolder.context.getString(ResString.mtd_sys_device_mgr_solve_desc);
                                    break;
                                case 4:
                                    solveDesc = ContextHolder.context.getString(ResString.mtd_sys_usb_debug_solve_desc);
                                    break;
                                case 6:
                                    solveDesc = ContextHolder.context.getString(ResString.mtd_sys_simulator_solve_desc);
                                    break;
                                case 7:
                                    solveDesc = ContextHolder.context.getString(ResString.mtd_sys_developer_mode_solve_desc);
                                    break;
                                case 8:
                                    solveDesc = ContextHolder.context.getString(ResString.mtd_sys_attack_solve_desc);
                                    break;
                                default:
                                    solveDesc = "";
                                    break;
                            }
                            // For event type 8 the package to act on is taken from detail2; any
                            // other type gets a SystemSolveAction carrying the event type.
                            SimpleRiskItemInfo itemInfo = new SimpleRiskItemInfo(
                                    event.label,
                                    3,
                                    event.getSeverityLevel(),
                                    event.getRiskName(),
                                    event.getDescription(),
                                    event.getSeverityLevel() == 3 ? DrawableIds.ic_high : event.getSeverityLevel() == 2 ? DrawableIds.ic_middle : DrawableIds.ic_low,
                                    solveDesc, "",
                                    //事件类型为8时按应用处理
                                    event.scanType == 8 ? new PackageSolveAction(
                                            event.detail2
                                    ) : new SystemSolveAction(event.scanType));
                            AppLogger.info("MTD.CallbackBeanConverter", "添加一条系统风险:" + itemInfo);
                            list.add(itemInfo);
                        }
                    }
                    if (list.isEmpty()) {
                        riskResult = new RiskResult(resultCode, 3, ContextHolder.context.getString(ResString.mtd_api_system_risk), 0, new ArrayList<>());
                    } else {
                        riskResult = new RiskResult(resultCode, 3, ContextHolder.context.getString(ResString.mtd_api_system_risk), level, list);
                    }
                }
                break;
                case 4: {
                    List list = new ArrayList<>();
                    // No level is read from the entry here: a non-empty untrusted-app result is
                    // always level 3, an empty one level 0.
                    int resultCode = -1;
                    if (entry.results != null) {
                        resultCode = entry.retCode;
                        for (Object resultObject : entry.results) {
                            if (!(resultObject instanceof ScanResult2)) {
                                continue;
                            }
                            ScanResult2 result2 = (ScanResult2) resultObject;
                            if (!(result2.riskDetail instanceof AppEntry)) {
                                continue;
                            }
                            AppEntry entity = (AppEntry) result2.riskDetail;
                            // Every untrusted app is shown at level 3 with the banned-app icon and
                            // an uninstall action for its package, regardless of what the scanner
                            // reported.
                            BlackAppItemInfo itemInfo = new BlackAppItemInfo(
                                    entity.packageName,
                                    4,
                                    3,
                                    ContextHolder.context.getString(ResString.mtd_api_untrusted_software),
                                    entity.appName, DrawableIds.ic_banned_app,
                                    ContextHolder.context.getString(ResString.mtd_app_uninstall_desc),
                                    ContextHolder.context.getString(ResString.mtd_app_uninstall_btn),
                                    new UninstallAction(
                                            entity.packageName
                                    ), entity.packageName,
                                    entity.appName,
                                    entity.versionName);
                            list.add(itemInfo);
                        }
                    }
                    if (list.isEmpty()) {
                        // The result name for this type is an empty string, whereas the other
                        // three types use a localized label.
                        riskResult = new RiskResult(resultCode, 4, "",
                                0, new ArrayList<>());
                    } else {
                        riskResult = new RiskResult(resultCode, 4, "",
                                3, list);
                    }
                }
                break;
            }
            AppLogger.debug("MTDConst_ScanServiceInner", TextBuilders.newBuilder("scan:").append(entry.scanType).append(",是否有风险:").append(riskResult != null).toString());
            // Only non-null results enter the local array; putResults below also drops null, so an
            // unknown type changes neither array.
            if (riskResult != null) {
                scanResults.put(entry.scanType, riskResult);
            }
            // Applied once per entry, so when one call holds the same type twice, the later entry
            // replaces the earlier in both arrays.
            putResults(riskResult);
        }

        if (listener != null)
        {
            // Status is always 0, and the array holds only the types converted in this call, not
            // the whole store.
            listener.onResult(0, scanResults);
        }
    }

    /**
     * 设置扫描项的风险检测结果<br>
     * 相同类型的扫描结果，后面的将会覆盖前面的
     */
    public final void putResults(RiskResult... results)
    {
        // A null array or null element is ignored; each result is keyed by its scanType, so within
        // one call a repeated type keeps the last one.
        if (results != null)
        {
            synchronized (scanResults)
            {
                for (RiskResult result : results)
                {
                    if (result != null)
                    {
                        scanResults.put(result.scanType, result);
                    }
                }
            }
        }
    }

    public boolean removePackageRisks(String packageName)
    {
        boolean has = false;
        synchronized (scanResults)
        {
            RiskResult operation = null;

            // Only app risks (type 1) and untrusted apps (type 4) are searched for the package;
            // other types are left untouched.
            operation = scanResults.get(1);
            if (operation != null)
            {
                has = operation.removeInfoByKey(packageName);
                // Once a type has no items left, or a null list, the whole type is dropped, so
                // later snapshots no longer report it.
                if ((operation.infos == null ? 0 : operation.infos.size()) <= 0)
                {
                    scanResults.remove(1);
                }
            }

            operation = scanResults.get(4);
            if (operation != null)
            {
                // This call runs even when type 1 already matched, so the package is cleared from
                // both types; has ends true if either call returned true.
                boolean h = operation.removeInfoByKey(packageName);
                if (!has)
                {
                    has = h;
                }
                if ((operation.infos == null ? 0 : operation.infos.size()) <= 0)
                {
                    scanResults.remove(4);
                }
            }

            return has;
        }
    }

    /**
     * 新请求后台扫描
     *
     * @param newConfigs
     *            扫描配置
     */
    public void scanInBackground(List<ScanConfig> newConfigs, ListenerAdapter listener)
    {
        // A fresh empty array for this request only; it is handed to the runner or, with no
        // configs, passed straight to the listener.
        SparseArray<RiskResult> riskResults = new SparseArray<RiskResult>();

        if ((newConfigs != null) && !newConfigs.isEmpty())
        {
            // The scan runs on a new thread, so this method returns before any scan work is done.
            new Thread(new ScanTaskRunner(this, newConfigs, listener, riskResults)).start();
        }
        else
        {
            // A null or empty config list finishes at once on the caller's thread with status 0
            // and no results.
            listener.onResult(0, riskResults);
        }

    }
}
