/*
 * Runs one pass of Android system-risk checks and gathers each finding as a ScanResult2 wrapping a
 * SysRiskEvent. scan() calls the private checks in a fixed order and appends at most one entry per
 * category to a local list: root level, the first non-system device admin, the developer and ADB
 * settings, emulator heuristics, and a chain of three hook-framework probes. It then passes the
 * list to a CveInfoCallback. The callback is called directly with an empty CVE list when the
 * config service is missing, and otherwise reached through CveCallback after the "340.dat" config
 * fetch. The state shared between calls is the context field and the static OsStat.seMode cache
 * read by isMiui.
 */
package app.scan3;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.temm.service.api.configupdate.IConfigService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth2.CommonUtils;
import app.codec.DeviceInfoUtils;
import app.log.AppLogger;
import app.scan.item.ScanResult2;
import app.scan.item.SysRiskEvent;
import app.util2.AppUtils;
import app.scan2.AppEntry;
import binscan.SuChecker;
import device.security.FileUtils;
import device.security.OsStat;
import device.security.ProcessInfo;
import device.security.SeLinux;
import cve.CveCallback;
import cve.CveDispatcher;
import envscan.PropertyReader;
import envscan.ShellRunner;
import procscan.DebugProcessCheck;
import procscan.FridaProcessCheck;
import procscan.ProcessCheck;
import procscan.RootCheck;
import procscan.ShellProcessCheck;
import risk.scan.SystemScanFinishCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 系统风险扫描
 *
 * Root、设备管理器、开发者模式、USB调试、模拟器、攻击框架、CVE漏洞
 */
public class ThreatScanner extends ScanBase<SysRiskEvent> {

    /**
     * Used by the settings, package-manager and device-policy checks; only checkSimulator tests it
     * for null, and the others dereference it directly.
     */
    public Context context;

    public ThreatScanner(Context context) {
        super(new SystemScanFinishCallback());
        this.context = context;
    }

    @Override
    public void scan() {
        AppLogger.info(tag, "doSystemScan");

        // The initial capacity of 5 is only a sizing hint. This same list object later goes to
        // CveInfoCallback, so the non-CVE findings travel with the CVE results.
        List<ScanResult2> scanResultList = new ArrayList<>(5);

        // 是否Root
        int rootLevel = checkRoot();

        // Short-circuit means checkSu runs only when rootLevel is not 2. A su hit outranks level
        // 1: with rootLevel 1 and checkSu true, the event gets third argument 1, exactly as level
        // 2 does, instead of 2.
        if (rootLevel == 2 || checkSu()) {
            SysRiskEvent event = new SysRiskEvent("SystemRoot", 2, 1, "", "");
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        } else if (rootLevel == 1) {
            SysRiskEvent event = new SysRiskEvent("SystemRoot", 2, 2, "", "");
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        }

        // 设备管理器
        String deviceManager = checkDeviceManager();
        // The value is the label of the first active non-system admin, or its package name when
        // the label lookup failed, so any non-null result is reportable.
        if (deviceManager != null) {
            SysRiskEvent event = new SysRiskEvent("DeviceMgr", 3, 2, deviceManager, "");
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        }

        // 开发者模式
        if (checkDeveloperMode()) {
            SysRiskEvent event = new SysRiskEvent("DeveloperMode", 7, 2, "", "");
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        }

        // Android调试桥
        if (checkUsbDebug()) {
            SysRiskEvent event = new SysRiskEvent("USBDebugMode", 4, 2, "", "");
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        }

        // 模拟器
        if (checkSimulator()) {
            SysRiskEvent event = new SysRiskEvent("Emulator", 6, 3, "", "");
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        }

        // 攻击框架
        if (checkAttackFrame()) {
            // The else-if chain reports at most one AttackFrame event. checkSubstrate and
            // checkMagisk run only when every earlier probe found nothing, so a device with both
            // stack and package hits is reported under FRAME_XPOSED alone.
            SysRiskEvent event = new SysRiskEvent("AttackFrame", 8, 3, FRAME_XPOSED, PACKAGE_XPOSED);
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        } else if (checkSubstrate()) {
            SysRiskEvent event = new SysRiskEvent("AttackFrame", 8, 3, FRAME_SUBSTRATE, PACKAGE_SUBSTRATE);
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        } else if (checkMagisk()) {
            SysRiskEvent event = new SysRiskEvent("AttackFrame", 8, 3, FRAME_MAGISK, PACKAGE_MAGISK);
            ScanResult2 result = new ScanResult2(3, event);
            scanResultList.add(result);
        }

        // CVE漏洞检测
        if (CveDispatcher.instance == null) {
            synchronized (CveDispatcher.class) {
                if (CveDispatcher.instance == null) {
                    CveDispatcher.instance = new CveDispatcher();
                }
            }
        }
        CveDispatcher dispatcher = CveDispatcher.instance;
        CveInfoCallback handler = new CveInfoCallback(this, scanResultList);
        ArrayList<SysRiskEvent> cveList = new ArrayList<>();
        // When the service lookup fails, the handler still receives the list and an empty CVE
        // list, so the scan's other findings are not lost.
        IConfigService service = ServiceManager.with(ContextHolder.application).getService(IConfigService.class);
        if (service == null) {
            AppLogger.warn("MTDConst_CveManager", "\u627e\u4e0d\u5230\u670d\u52a1\uff1aIConfigService");
            handler.onCveInfo(cveList);
        } else {
            service.fetchConfig("340.dat", false, new CveCallback(dispatcher, handler, cveList));
        }
    }

    private boolean checkMagisk() {
        // Looks for the binary first and falls back to the installed-package map, so either signal
        // is enough.
        if (SuChecker.hasBinary("magisk")) {
            return true;
        }
        if (isPackageInstalled(PACKAGE_MAGISK)) {
            return true;
        }
        return false;
    }

    private boolean checkSubstrate() {
        // 检查本进程加载的so和jar
        try {
            Set<String> set = new HashSet<>();
            int pid = android.os.Process.myPid();
            // Reads this process's memory map and keeps only lines whose path ends in .so or .jar.
            // The text after the last space is the path, e.g. "7f00-7f10 r-xp 00000000 fd:00 42
            // /system/lib/libc.so" yields "/system/lib/libc.so". The set collapses the many
            // mappings of one file.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/maps"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    set.add(line.substring(n + 1));
                }
            }
            reader.close();
            for (String str : set) {
                if (str.contains("com.saurik.substrate")) {
                    return true;
                }
            }
        } catch (Throwable t) {
            // Any read or parse failure falls through to the package check instead of ending the
            // probe.
            t.printStackTrace();
        }
        return isPackageInstalled(PACKAGE_SUBSTRATE);
    }

    private boolean checkAttackFrame() {
        try {
            // Throwing and catching fills a stack trace for the current call path; only the class
            // names in its frames are examined, and the message plays no part.
            throw new Exception(FRAME_XPOSED);
        } catch (Exception ex) {
            StackTraceElement st[] = ex.getStackTrace();
            for (int i = 0, s = st.length; i < s; i++) {
                String currentClassName = st[i].getClassName();
                if (currentClassName.contains("de.robv.android.xposed")) {
                    return true;
                }
            }
            // Reached only when no frame matched, so a package hit alone is enough to report.
            if (isPackageInstalled(PACKAGE_XPOSED)) {
                return true;
            }
        }
        return false;
    }

    private boolean checkSimulator() {
        Context context = this.context;
        PropertyReader propertyReader = PropertyReader.Holder.INSTANCE;
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // 命中任一特征即为模拟器，否则累计取不到的值和缺少的硬件
        int hardware = checkHardware(Build.HARDWARE);
        if (hardware == 1) {
            return true;
        }
        // A hardware value that cannot be read counts one suspicion point. Each matchState result
        // of 0 below adds one more, and a result of 1 ends the check at once.
        int suspicion = hardware == 0 ? 1 : 0;

        int flavor = matchState(propertyReader.get("ro.build.flavor"), "vbox", "sdk_gphone");
        if (flavor == 1) {
            return true;
        } else if (flavor == 0) {
            suspicion++;
        }

        int model = matchState(DeviceInfoUtils.getModel(), "google_sdk", "emulator", "android sdk built for x86");
        if (model == 1) {
            return true;
        } else if (model == 0) {
            suspicion++;
        }

        int manufacturer = matchState(DeviceInfoUtils.getManufacturer(), "genymotion", "netease");
        if (manufacturer == 1) {
            return true;
        } else if (manufacturer == 0) {
            suspicion++;
        }

        int board = matchState(Build.BOARD, "android", "goldfish");
        if (board == 1) {
            return true;
        } else if (board == 0) {
            suspicion++;
        }

        int platform = matchState(propertyReader.get("ro.board.platform"), "android");
        if (platform == 1) {
            return true;
        } else if (platform == 0) {
            suspicion++;
        }

        String baseband = propertyReader.get("gsm.version.baseband");
        if (baseband == null) {
            suspicion += 2;
        } else if (baseband.contains("1.0.0.0")) {
            return true;
        }

        ShellRunner shellRunner = ShellRunner.Holder.INSTANCE;
        // 第三方应用数量
        String packages = shellRunner.exec("pm list package -3");
        // Java's split keeps the empty piece before a leading "package:", so n listed packages
        // give length n+1. "package:a\npackage:b" splits into 3 pieces, which means at most four
        // third-party packages add a point. Empty or null output counts as 0 and also adds one.
        if ((TextUtils.isEmpty(packages) ? 0 : packages.split("package:").length) <= 5) {
            suspicion++;
        }
        if (!context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            suspicion++;
        }
        if (!context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            suspicion++;
        }
        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth")) {
            suspicion++;
        }
        // Only a null result from the shell counts; empty output does not.
        if (shellRunner.exec("cat /proc/self/cgroup") == null) {
            suspicion++;
        }
        // Needs at least 4 points. For example, a null baseband (2) plus no camera flash (1) plus
        // no bluetooth (1) gives 4 and returns true. The most points possible is 13.
        return suspicion > 3;
    }

    /**
     * 0：取不到值，1：命中模拟器硬件名称，2：未命中
     */
    private static int checkHardware(String hardware) {
        if (hardware == null) {
            return 0;
        }
        // This is an exact match on the lowercased name, not a substring test, so a value such as
        // "vbox86p" falls to the default and returns 2.
        switch (hardware.toLowerCase()) {
            case "cancro":
            case "vbox86":
            case "nox":
            case "ttvm":
            case "vbox":
            case "intel":
            case "android_x86":
                return 1;
            default:
                return 2;
        }
    }

    /**
     * 0：取不到值，1：包含任一关键字（不区分大小写），2：未包含
     */
    private static int matchState(String value, String... keywords) {
        if (value == null) {
            return 0;
        }
        // Only the value is lowercased, so callers must pass lowercase keywords, as every call
        // here does. A keyword with capitals could never match.
        String lower = value.toLowerCase();
        for (String keyword : keywords) {
            if (lower.contains(keyword)) {
                return 1;
            }
        }
        return 2;
    }

    private boolean checkUsbDebug() {
        // A missing setting reads as 0, and any positive value counts as enabled.
        int mode = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ADB_ENABLED, 0);
        return (mode > 0 ? true : false);
    }

    private boolean checkDeveloperMode() {
        int mode = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        // As with ADB, an absent setting defaults to 0 and therefore reports false.
        return (mode > 0 ? true : false);
    }

    /**
     * 返回第一个非系统设备管理器应用的名称，没有则返回null
     */
    private String checkDeviceManager() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The platform returns null when no admin is active, so the null test and the size test
        // both lead to the null result.
        List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
        if (activeAdmins != null && activeAdmins.size() > 0) {
            for (ComponentName componentName : activeAdmins) {
                String pkgName = componentName.getPackageName();
                if (TextUtils.isEmpty(pkgName)) {
                    continue;
                }
                // System apps and entries with an empty package name are skipped. The first admin
                // that passes both filters ends the loop, in the order the policy manager returned
                // them.
                if (isSystemApp(pkgName)) {
                    // 系统应用不提醒
                    continue;
                }
                PackageManager packageManager = context.getPackageManager();
                try {
                    // Replaces the package name with the app's display label. If this fails,
                    // pkgName keeps the package name, so a non-null value is still returned.
                    pkgName = packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES).applicationInfo
                            .loadLabel(packageManager).toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return pkgName;
            }

        }
        return null;
    }

    private static boolean isSystemApp(String packageName) {
        try {
            // Looks the package up through ContextHolder.application, not this.context. Any lookup
            // failure returns false, so the package is treated as non-system and gets reported.
            return (ContextHolder.application.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean checkRiskProcess() {
        ArrayList<ProcessInfo> procList = new ArrayList<>();
        // 获取设备所有进程
        String[] runningPids = new File(PROC_DIR).list();
        if (runningPids != null) {
            for (String pid : runningPids) {
                if (TextUtils.isEmpty(pid)) {
                    continue;
                }
                try {
                    char first = pid.charAt(0);
                    // Only /proc entries that start with a digit are process directories; names
                    // such as "self" are skipped. A parse or lookup failure is caught per entry,
                    // so one bad entry does not stop the scan.
                    if (first <= '9' && first >= '0') {
                        ProcessInfo processInfo = CommonUtils.getProcessInfo(Integer.parseInt(pid));
                        if (null != processInfo) {
                            procList.add(processInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!procList.isEmpty()) {

            ArrayList<ProcessCheck> checkList = new ArrayList<>(3);
            checkList.add(new ShellProcessCheck());
            checkList.add(new DebugProcessCheck());
            // The third check is added only under enforcing SELinux, so the list holds two or
            // three checks.
            if (SeLinux.isEnforcing()) {
                checkList.add(new FridaProcessCheck());
            }
            for (ProcessInfo file : procList) {
                if (null == file) {
                    continue;
                }
                // Each check is fed every process and accumulates its own state. Results are read
                // through isDetected only after all processes have been seen.
                for (ProcessCheck checkItem : checkList) {
                    checkItem.check(file);
                }

            }
            for (ProcessCheck rootChecker : checkList) {
                if (rootChecker.isDetected()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 返回0、1或2，2为最严重
     */
    private int checkRoot() {
        // system分区中是否有设置了suid的文件
        boolean hasSuid = checkSuidFile();
        // Short-circuit runs checkRiskProcess only when no suid file was found. With neither
        // signal, the result is 0 unless SELinux is enforcing, isMiui holds and RootCheck reports
        // rooted, which gives 2.
        if (!hasSuid && !checkRiskProcess()) {
            if (SeLinux.isEnforcing() && isMiui() && RootCheck.isRooted()) {
                return 2;
            }
            return 0;
        }
        // 检查系统文件
        if (RootCheck.isRooted()
                || !CommonUtils.isFileTampered(PROCESS_DEBUGGERD)
                || !CommonUtils.isFileTampered(PROCESS_DEBUGGERD64)
                || !CommonUtils.isFileTampered(PROCESS_DDEXE)
                || !CommonUtils.isApplyPatchFile(PROCESS_ETC_INSTALL_RECOVERY)
                || !CommonUtils.isApplyPatchFile(PROCESS_BIN_INSTALL_RECOVERY)) {
            return 2;
        }
        return 1;
    }

    private boolean checkSuidFile() {
        // Under enforcing SELinux the suid scan is skipped entirely and reports nothing.
        if (SeLinux.isEnforcing()) {
            return false;
        }
        // system分区是否以nosuid挂载
        boolean nosuid = false;
        try {
            String mounts = new String(FileUtils.readFileBytes(MOUNT_FILE));
            String[] arr = mounts.split("\n");
            for (String e : arr) {
                // The first mounts line for /system decides the result. If no line matches, nosuid
                // stays false and the directories are scanned.
                if (e.contains(MOUNT_SYSTEM)) {
                    nosuid = e.contains(MOUNT_NOSUID);
                    break;
                }
            }
        } catch (IOException e) {
            return false;
        }
        // The directories are listed only when /system lacks nosuid and OsStat can read file
        // modes.
        if (nosuid || !OsStat.support) {
            return false;
        }

        File sys = new File(SYSTEM_BIN);
        File[] files = sys.listFiles();
        if (files != null) {
            for (File f : files) {
                // run-as is exempted in /system/bin only; every file in /system/xbin is tested.
                if ("run-as".equals(f.getName())) {
                    continue;
                }
                if (isSuid(f)) {
                    return true;
                }
            }
        }
        sys = new File(SYSTEM_XBIN);
        files = sys.listFiles();
        if (files != null) {
            for (File f : files) {
                if (isSuid(f)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSuid(File file) {
        try {
            // S_ISUID
            return (OsStat.getStMode(file.getAbsolutePath()) & 0x800) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isMiui() {
        // The result is cached in OsStat.seMode under OsStat.LOCK, with -1 meaning not yet
        // known. An exception leaves it at -1, so this call returns false and the next call tries
        // again.
        synchronized (OsStat.LOCK) {
            if (-1 == OsStat.seMode) {
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    // SystemProperties.get is static, so a null receiver is passed to invoke.
                    Object o = null;
                    Method get = c.getDeclaredMethod("get", String.class);
                    // A non-empty value for either property marks the device and caches 1; if both
                    // are empty, 0 is cached.
                    if (!TextUtils.isEmpty((String) get.invoke(o, "ro.miui.ui.version.name"))) {
                        OsStat.seMode = 1;
                    } else if (!TextUtils.isEmpty((String) get.invoke(o, "ro.miui.ui.version.code"))) {
                        OsStat.seMode = 1;
                    } else {
                        OsStat.seMode = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 1 == OsStat.seMode;
        }
    }

    private boolean checkSu() {
        // Checks run from cheapest to broadest, and any exception thrown along the way reports
        // false.
        try {
            if (SuChecker.hasBinary("su")) {
                return true;
            }
            // Only the exact value "0" counts; a missing property comes back null and is ignored.
            if ("0".equals(getSystemProperty("ro.secure"))) {
                return true;
            }
            if (isEmulatorBuild()) {
                return true;
            }
            String tags = Build.TAGS;
            // Build.TAGS may be null, so it is guarded before the substring test.
            return (tags != null && tags.contains("test-keys")) || SuChecker.hasBinary("magisk");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null for an empty key, for a non-String result or on any reflection failure. Callers
     * that compare with "0".equals then simply get false.
     */
    private static String getSystemProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Object o = CommonUtils.invokeStaticMethod("android.os.SystemProperties", "get",
                    new Class[]{String.class}, new Object[]{key});
            if (o instanceof String) {
                return (String) o;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isEmulatorBuild() {
        try {
            String model = DeviceInfoUtils.getModel();
            // These substring tests are case-sensitive, unlike the lowercased matching in
            // checkSimulator. A null model or HARDWARE throws, which is caught and reported as
            // false.
            return Build.HARDWARE.contains("goldfish") || Build.FINGERPRINT.contains("generic")
                    || model.contains("google_sdk") || model.contains("Emulator")
                    || model.contains("Android SDK built for x86")
                    || model.contains("Android SDK built for arm64")
                    || "google_sdk".equals(Build.PRODUCT);
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isPackageInstalled(String packageName) {
        // The map is loaded anew on every call and keyed by package name. When AppUtils.isNull
        // reports it absent, no package counts as installed.
        Map<String, AppEntry> appInfoMap = CommonUtils.loadAppInfoMap(ContextHolder.context);
        if (AppUtils.isNull(appInfoMap)) {
            return false;
        }
        if (appInfoMap.containsKey(packageName)) {
            return true;
        }
        return false;
    }

    private static final String MOUNT_FILE = "/proc/mounts";
    /**
     * The spaces on both sides make it match only the mount-point field for /system itself, not
     * paths that merely begin with /system.
     */
    private static final String MOUNT_SYSTEM = " /system ";
    /**
     * The leading comma matches nosuid only when it follows another mount option.
     */
    private static final String MOUNT_NOSUID = ",nosuid";
    private static final String SYSTEM_BIN = "/system/bin";
    private static final String SYSTEM_XBIN = "/system/xbin";
    private static final String PROC_DIR = "/proc";
    private static final String FRAME_XPOSED = "xposed";
    private static final String FRAME_SUBSTRATE = "substrate";
    private static final String FRAME_MAGISK = "magisk";
    private static final String PACKAGE_XPOSED = "de.robv.android.xposed.installer";
    private static final String PACKAGE_SUBSTRATE = "com.saurik.substrate";
    private static final String PACKAGE_MAGISK = "com.topjohnwu.magisk";
    /**
     * These five paths are the system files that checkRoot probes through CommonUtils once a suid
     * file or risky process has been found.
     */
    private static final String PROCESS_DDEXE = "/system/bin/ddexe";
    private static final String PROCESS_DEBUGGERD = "/system/bin/debuggerd";
    private static final String PROCESS_DEBUGGERD64 = "/system/bin/debuggerd64";
    private static final String PROCESS_ETC_INSTALL_RECOVERY = "/system/etc/install-recovery.sh";
    private static final String PROCESS_BIN_INSTALL_RECOVERY = "/system/bin/install-recovery.sh";
}
