/*
 * Checks which configured packages are installed on the device and pass a configured version
 * check, and reports them to one callback. addCallback runs the whole scan synchronously on the
 * calling thread. For each config entry it asks PackageManager for the package, compares versions,
 * and for each hit builds an AppEntry with its label. Hits are gathered into one list and
 * delivered in a single ScanResult, while a null or empty config yields an immediate empty result
 * instead. ContextHolder.application must be set before a scan.
 */
package app.scan2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.scan.item.ScanResult2;
import app.scan.model.ScanConfig;
import app.scan3.ScanCallback;
import app.scan3.Scanner;

public class BlackAppScanner implements Scanner<AppEntry> {

    /**
     * Config entries to check; null or empty makes addCallback report an empty result without
     * touching PackageManager.
     */
    public List<ScanConfig.BlackAppScanConfig.BlackAppInfo> appList;

    public BlackAppScanner(List<ScanConfig.BlackAppScanConfig.BlackAppInfo> appList) {
        this.appList = appList;
    }

    @Override
    public void addCallback(ScanCallback callback) {
        // Short-circuit: a non-null callback still gets one answer, just with an empty list.
        if (appList == null || appList.isEmpty()) {
            if (callback != null) {
                Scanner.ScanResult<AppEntry> result2 =
                        new Scanner.ScanResult<AppEntry>(
                                4,
                                0x00,
                                0,
                                new ArrayList<>());
                // Exceptions thrown by the callback are swallowed so they cannot escape the
                // scanner.
                try {
                    callback.onResult(result2);
                } catch (Throwable ignored) {
                }
            }
            return;
        }

        List<ScanResult2<AppEntry>> results = new ArrayList<>();
        for (ScanConfig.BlackAppScanConfig.BlackAppInfo blackAppInfo : appList) {
            String pkg = blackAppInfo.getPkg();
            String blackVersion = blackAppInfo.getVersion();
            Context context = ContextHolder.application;
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            // A missing package leaves packageInfo null, which keeps exist false and skips the
            // entry.
            try {
                packageInfo = pm.getPackageInfo(pkg, 16384);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            boolean exist = false;
            if (packageInfo != null) {
                exist = true;
                // The configured version has the form "<versionName>.<versionCode>"
                if (!TextUtils.isEmpty(blackVersion)) {
                    // The split is at the last dot, so the configured version must contain one;
                    // "1.2.30" gives name "1.2" and code "30".
                    int index = blackVersion.lastIndexOf(".");
                    String name = blackVersion.substring(0, index);
                    String code = blackVersion.substring(index + 1);
                    String installedCode = String.valueOf(packageInfo.versionCode);
                    // The name uses String.compareTo; the code is compared by digit count first,
                    // then by String.compareTo. exist stays true only if name >= installed
                    // versionName and code > installed versionCode. For config "1.2.30" and
                    // installed "1.2"/25 it stays true; with installed code 30 it becomes false.
                    if (name.compareTo(packageInfo.versionName) < 0
                            || (code.length() != installedCode.length()
                                    ? code.length() < installedCode.length()
                                    : code.compareTo(installedCode) <= 0)) {
                        // Comparing digit counts first keeps numeric order for codes: config code
                        // "9" against installed code 10 is shorter, so the entry is dropped,
                        // although plain string order would put "9" after "10".
                        exist = false;
                    }
                }
            }
            // Logs every checked entry, hit or not, with the raw configured version.
            AppLogger.debug(
                    "BlackAppScanner",
                    TextBuilders.newBuilder("scan pkg=")
                            .append(blackAppInfo.getPkg())
                            .append(" version = ")
                            .append(blackAppInfo.getVersion())
                            .append(" exist=")
                            .append(exist)
                            .toString());
            if (exist) {
                AppEntry app = new AppEntry();
                app.packageName = blackAppInfo.getPkg();
                // Stored in the same "<versionName>.<versionCode>" form as the config, so
                // installed "1.2" with code 25 becomes "1.2.25".
                app.versionName =
                        packageInfo.versionName + "." + packageInfo.versionCode;
                Context labelContext = ContextHolder.application;
                String labelPkg = blackAppInfo.getPkg();
                PackageManager labelPm = labelContext.getPackageManager();
                String appName = "";
                // If the label lookup fails, appName stays empty and the entry is still reported.
                try {
                    appName = labelPm.getApplicationInfo(labelPkg, 0).loadLabel(labelPm).toString();
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                app.appName = appName;
                results.add(new ScanResult2<>(4, app));
            }
        }
        // With a null callback the scan still runs, but its results are dropped.
        if (callback != null) {
            Scanner.ScanResult<AppEntry> result2 =
                    new Scanner.ScanResult<AppEntry>(
                            4,
                            0x00,
                            3,
                            results);
            try {
                callback.onResult(result2);
            } catch (Throwable ignored) {
            }
        }
    }
}
