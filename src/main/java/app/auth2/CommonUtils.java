/*
 * Gathers stateless helpers used across the app; most of them take their context from the
 * application field or from ContextHolder. They cover dialogs and notifications, crash logging,
 * view binding, sign-in and update hand-offs to modules found through ServiceManager, and okhttp
 * requests built from a NetRequest. They also cover IPv4 range math, installed-app and /proc
 * inspection, digests with an XXTEA layer, and reflection lookups. The only shared state is the
 * two public fields and the two-thread pool that loadImage uses.
 */
package app.auth2;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.tencent.temm.update.api.IUpdateService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;

import antivirus.config.ScanInfo;
import app.auth.LoginView;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.companyconfig.IpAddressUtils;
import app.compliance.ComplianceConfigFetcher;
import app.core2.MainThreadUtils;
import app.encrypt.NetRequest;
import app.scan.model.RiskItemInfo;
import app.scan.model2.AppRiskInfo;
import app.scan2.AppEntry;
import app.util2.AppUtils;
import device.security.FileUtils;
import device.security.ProcessInfo;
import enums.LocalStore;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's shared helpers for its screens and services: dialogs, notifications, digests,
 * request builders, sign-in parameters, update checks.
 */
public final class CommonUtils {

    /**
     * The application; TemmApplication sets it at start.
     */
    public static Application application;

    /**
     * The internal drawable class that CacheUtils last looked up.
     */
    public static Class cachedClass;

    /**
     * Two worker threads, so at most two pictures download at once and further loadImage calls
     * wait in the queue.
     */
    private static final ExecutorService imageExecutor = Executors.newFixedThreadPool(2);

    private CommonUtils() {
    }

    // ---- dialogs and notifications ----

    /**
     * A loading dialog with message, not yet shown; the caller shows and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // Neither back nor a tap outside closes this dialog, so the caller has to dismiss it, for
        // example through dismissDialogSafely.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void dismissDialogSafely(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable t) {
            Log.w("CommonUtils", "dismissDialog: " + t);
        }
    }

    public static void createNotificationChannel2(Context context, String channelId, String name, int importance) {
        // Notification channels exist from API 26 on; on older systems this call does nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, name, importance));
        }
    }

    /**
     * Posts a notification on channelId under notifyId; a later call with the same id replaces it.
     */
    public static void showNotification(Context context, String channelId, String title, String content,
                                        PendingIntent intent, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(app.res.DrawableIds.ioa_small_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setAutoCancel(true);
        manager.notify(notifyId, builder.build());
    }

    // ---- crash ----

    /**
     * Logs the crash and appends it to crash_log/crash_yyyyMMdd.log under the external files dir,
     * where LogCollector picks it up.
     */
    public static void writeCrashLog(String tag, String text) {
        Log.e(tag, text);
        // Falls back to ContextHolder's context when the application field is not set yet; with
        // neither, the crash reaches logcat only.
        Context context = application != null ? application : ContextHolder.context;
        if (context == null) {
            return;
        }
        File dir = new File(AppUtils.getExternalFilesDirRoot(context), "crash_log");
        // The day stamp gives one file per day, and the append flag below collects all of that
        // day's crashes in that file.
        File file = new File(dir, "crash_" + AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd") + ".log");
        // Each entry starts with the time and the process name, so entries written from different
        // processes can be told apart.
        String entry = AppUtils.formatDateTime(System.currentTimeMillis()) + " "
                + AppUtils.getCachedProcessName(context) + "\n" + text;
        AppUtils.writeBytesToFile(file, entry.getBytes(), true);
    }

    /**
     * Tells the user that the process stopped, on a looper of its own since the crashed thread
     * may be the main one.
     */
    public static void showProcessCrashNotice() {
        final Context context = application != null ? application : ContextHolder.context;
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A thread needs its own looper to show a Toast; loop then never returns, which
                // keeps this thread alive until the process ends.
                Looper.prepare();
                Toast.makeText(context, "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }).start();
    }

    // ---- binding helpers ----

    public static Drawable getRiskDrawable(ScanInfo item) {
        // A null item counts as level 0. A count of 5 gives the high-risk icon, 2 the middle one,
        // and 0 or 1 the low one.
        int level = item == null ? 0 : item.count;
        int res = level >= 3 ? DrawableIds.ic_high_risk : level == 2 ? DrawableIds.ic_middle_risk : DrawableIds.ic_low_risk;
        return ContextHolder.context.getResources().getDrawable(res);
    }

    public static int getMainCardButtonColor() {
        return ContextHolder.context.getResources().getColor(ColorIds.white);
    }

    public static Drawable getMainCardButtonDrawable() {
        return ContextHolder.context.getResources().getDrawable(DrawableIds.corner_blue_bg);
    }

    /**
     * Sets one margin of view in px: 1 start, 2 top, 3 end, 4 bottom.
     */
    public static void setRelativeMargin(View view, int side, int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        switch (side) {
            case 1:
                // Both the start/end and the left/right fields are set, so the margin holds
                // whichever pair the layout resolves for its direction.
                margins.setMarginStart(px);
                margins.leftMargin = px;
                break;
            case 2:
                margins.topMargin = px;
                break;
            case 3:
                margins.setMarginEnd(px);
                margins.rightMargin = px;
                break;
            case 4:
                margins.bottomMargin = px;
                break;
            default:
                // An unknown side returns before setLayoutParams, which leaves the view untouched.
                return;
        }
        // Setting the params back makes the view lay out again with the new margin.
        view.setLayoutParams(margins);
    }

    /**
     * Loads the picture at url into view off the main thread; an empty url clears the view.
     */
    public static void loadImage(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        // The tag records the latest url for this view. A result is applied only if the tag still
        // matches, so a slow older download can't overwrite a newer picture.
        view.setTag(url);
        imageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each give up after 15 seconds, which bounds how long one
                    // stuck server can hold a worker.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    InputStream in = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream and the connection are released even when decoding throws.
                        in.close();
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // After an I/O failure the bitmap stays null, and the main-thread step below
                    // then sets nothing.
                    Log.w("CommonUtils", "loadImage " + url + ": " + e);
                }
                final Bitmap result = bitmap;
                // Views may only be changed on the main thread, so the result is posted there.
                MainThreadUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url.equals(view.getTag())) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    // ---- sign-in, update, policy ----

    /**
     * The SSO sign-in arguments (sso_auth_code, state) that the launching intent carries in its
     * URI query or extras, for the account login page.
     */
    public static Bundle parseSsoLoginParams(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent == null) {
            return bundle;
        }
        Uri data = intent.getData();
        // For each key the URI query wins and the intent extra is the fallback; an empty value
        // leaves the key out of the bundle.
        for (String key : new String[]{"sso_auth_code", "state"}) {
            String value = null;
            // getQueryParameter throws on a non-hierarchical URI, so only hierarchical ones are
            // read.
            if (data != null && data.isHierarchical()) {
                value = data.getQueryParameter(key);
            }
            if (TextUtils.isEmpty(value)) {
                value = intent.getStringExtra(key);
            }
            if (!TextUtils.isEmpty(value)) {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    /**
     * The login module is looked up again through ServiceManager on every call, nothing is cached.
     */
    private static LoginView loginView() {
        return ServiceManager.with(ContextHolder.context).getService(LoginView.class);
    }

    /**
     * Logs the user out; the login module's dismiss does the full logout.
     */
    public static void logout(Context context) {
        ServiceManager.with(context).getService(LoginView.class).dismiss();
    }

    /**
     * Hands the device's guid and mid to the login module.
     */
    public static void syncCompanyInfoToModule() {
        loginView().putCredentials(GuidManager.GuidManagerHolder.instance.getGuid(),
                DeviceRegister.DeviceRegisterHolder.instance.getMid());
    }

    /**
     * Fetches the 6621 policy, whose result goes to the fetcher's listeners.
     */
    public static void fetchIOAPolicyBeforeLogin() {
        ComplianceConfigFetcher.FetcherHolder.instance.requestConfig(null);
    }

    /**
     * Hands the policy's IAM logout switch (key_clear_iam_login_config) to the login module.
     */
    public static void syncClearIamLoginConfig() {
        // Defaults to false when the policy has not stored the switch.
        loginView().setCancelable(LocalStore.Holder.INSTANCE.prefs.getBoolean("key_clear_iam_login_config", false));
    }

    private static IUpdateService updateService() {
        return ServiceManager.with(ContextHolder.context).getService(IUpdateService.class);
    }

    /**
     * Tells the update service whether the device is registered and authorized.
     */
    public static void triggerUpdateCheck(boolean isRegister, boolean isAuth) {
        IUpdateService service = updateService();
        // With no update module registered, the call is skipped without an error.
        if (service != null) {
            service.setSilent(isRegister, isAuth);
        }
    }

    /**
     * True when the update service exists and a newer version is waiting to be installed.
     */
    public static boolean isUpdateReady() {
        IUpdateService service = updateService();
        // A missing service counts as no update waiting.
        return service != null && service.isUpdating();
    }

    /**
     * Passes the update policy that StrategyConfigParser saved to the update service, which decides
     * whether to update.
     */
    public static void triggerAppUpdateFromPrefs() {
        IUpdateService service = updateService();
        if (service == null) {
            return;
        }
        LocalStore.Prefs prefs = LocalStore.Holder.INSTANCE.prefs;
        // Keys missing from the store come through as empty strings or 0.
        service.showUpdateDialog(prefs.getString("key_update_app_file_url", ""),
                prefs.getString("key_update_app_file_md5", ""),
                prefs.getString("key_update_app_full_file_url", ""),
                prefs.getString("key_update_app_full_file_md5", ""),
                prefs.getString("key_update_app_new_version", ""),
                prefs.getInt("KEY_UPDATE_MOdifySwitch", 0),
                prefs.getString("KEY_UPDATE_TYPE", ""),
                prefs.getInt("KEY_UPDATE_TIME_TYPE", 0),
                prefs.getInt("KEY_UPDATE_DAY", 0),
                prefs.getInt("KEY_UPDATE_HOUR", 0),
                prefs.getInt("KEY_UPDATE_HOUR_END", 0),
                prefs.getInt("KEY_UPDATE_MINUTE", 0),
                prefs.getInt("KEY_UPDATE_MINUTEEND", 0));
    }

    // ---- requests ----

    /**
     * The request's params are its headers, as RequestDispatcher and the callers fill them.
     */
    public static void addHeadersTo(Request.Builder builder, NetRequest entity) {
        // Headers are added first and params second. Because header() replaces a value with the
        // same name, a param overrides a header of that name. Entries with a null key or value are
        // skipped.
        for (Map.Entry<String, String> entry : entity.headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, String> entry : entity.params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }

    public static Request.Builder buildGetRequest(NetRequest entity) {
        Request.Builder builder = new Request.Builder().url(entity.url).get();
        addHeadersTo(builder, entity);
        return builder;
    }

    /**
     * A POST whose body is the request's sign text, or its body bytes where it has no sign, JSON.
     */
    public static Request.Builder buildPostJsonRequest(NetRequest entity) {
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder().url(entity.url)
                .post(entity.sign == null && entity.body != null ? RequestBody.create(json, entity.body)
                        : RequestBody.create(json, entity.sign == null ? "" : entity.sign));
        addHeadersTo(builder, entity);
        return builder;
    }

    /**
     * A POST whose body is the request's sign text, form-encoded.
     */
    public static Request.Builder buildPostFormRequest(NetRequest entity) {
        Request.Builder builder = new Request.Builder().url(entity.url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                        entity.sign == null ? "" : entity.sign));
        addHeadersTo(builder, entity);
        return builder;
    }

    // ---- addresses ----

    /**
     * 1 for an IPv4 address, 2 for IPv6, 0 otherwise.
     */
    public static int checkIpAddressType(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        // IPv4 is tested first; an empty text, or one that is neither form, gives 0.
        if (IpAddressUtils.isIpv4(ip)) {
            return 1;
        }
        return IpAddressUtils.isIpv6(ip) ? 2 : 0;
    }

    private static long ipv4ToLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        long value = 0;
        for (String part : parts) {
            value = (value << 8) | (Long.parseLong(part) & 0xff);
        }
        return value;
    }

    /**
     * Adds to out the fewest CIDR blocks ("a.b.c.d/n") that cover the IPv4 range start..end.
     */
    public static void ipRangeToCidrs(String start, String end, List<String> out) {
        long from = ipv4ToLong(start);
        long to = ipv4ToLong(end);
        // Each pass emits the largest block that starts at from and ends at or before to, then
        // moves from just past that block.
        while (from <= to) {
            int prefix = 32;
            // The test looks one size up, since size is the block for prefix - 1. The prefix
            // shrinks only while that larger block is aligned at from and still fits. For example,
            // 10.0.0.1..10.0.0.4 gives .1/32, .2/31 and .4/32, and 10.0.0.0..10.0.0.255 gives a
            // single /24.
            while (prefix > 0) {
                long mask = (1L << (33 - prefix)) - 1;
                long size = mask + 1;
                if ((from & (size - 1)) != 0 || from + size - 1 > to) {
                    break;
                }
                prefix--;
            }
            out.add(((from >> 24) & 0xff) + "." + ((from >> 16) & 0xff) + "." + ((from >> 8) & 0xff) + "."
                    + (from & 0xff) + "/" + prefix);
            // For the full range 0.0.0.0..255.255.255.255 the prefix reaches 0, this step adds
            // 2^32, and the loop ends.
            from += 1L << (32 - prefix);
        }
    }

    public static WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) ContextHolder.context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Null when the system has no WiFi manager.
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    // ---- scans ----

    /**
     * Risk items with the highest risk level first; equal levels keep their order.
     */
    public static void sortItems(List<? extends RiskItemInfo> items) {
        // The list is sorted in place, and comparing b to a gives descending order; for example,
        // levels 1, 3, 2 become 3, 2, 1.
        Collections.sort(items, new Comparator<RiskItemInfo>() {
            @Override
            public int compare(RiskItemInfo a, RiskItemInfo b) {
                return Integer.compare(b.riskLevel, a.riskLevel);
            }
        });
    }

    /**
     * Waits until at least two seconds have passed since startTime, so a scan's progress shows.
     */
    public static void ensureMinimumDelay(long startTime, long now) {
        // Started at 1000 and called at 1500, this sleeps 1500 ms; if 2000 ms or more have already
        // passed, it does not sleep. It blocks the calling thread.
        long left = 2000L - (now - startTime);
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets the caller still see the interrupt after an
                // early wake.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The installed apps (user apps only when userOnly) with path, names, version, size and the
     * MD5 of the signing certificate.
     */
    public static List<AppRiskInfo> getAppInfoList(Context context, boolean userOnly) {
        List<AppRiskInfo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // GET_SIGNATURES fills in the signatures, which the certificate digest below needs.
        for (PackageInfo pkg : pm.getInstalledPackages(PackageManager.GET_SIGNATURES)) {
            ApplicationInfo app = pkg.applicationInfo;
            if (app == null) {
                continue;
            }
            // The system flag decides both the userOnly filter and appType, which is 1 for system
            // apps and 0 for user apps.
            boolean system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (userOnly && system) {
                continue;
            }
            AppRiskInfo info = new AppRiskInfo();
            info.pkgName = pkg.packageName;
            info.softName = String.valueOf(app.loadLabel(pm));
            info.versionName = pkg.versionName;
            info.versionCode = pkg.versionCode;
            info.apkPath = app.sourceDir == null ? "" : app.sourceDir;
            // File.length gives 0 for an empty or missing path, so fileSize is 0 in that case.
            info.fileSize = new File(info.apkPath).length();
            info.appType = system ? 1 : 0;
            if (pkg.signatures != null && pkg.signatures.length > 0) {
                // Only the first signing certificate is hashed, as uppercase hex; certMd5 stays
                // unset when the package lists no signatures.
                info.certMd5 = bytesToHex(md5(pkg.signatures[0].toByteArray()));
            }
            list.add(info);
        }
        return list;
    }

    /**
     * The installed apps by package name.
     */
    public static Map<String, AppEntry> loadAppInfoMap(Context context) {
        Map<String, AppEntry> map = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo pkg : pm.getInstalledPackages(0)) {
            AppEntry entry = new AppEntry();
            entry.packageName = pkg.packageName;
            entry.versionName = pkg.versionName;
            // Without application info, the package name stands in as the label.
            entry.appName = pkg.applicationInfo == null ? pkg.packageName : String.valueOf(pkg.applicationInfo.loadLabel(pm));
            map.put(pkg.packageName, entry);
        }
        return map;
    }

    /**
     * The process pid as /proc tells it: name, parent, uid and SELinux context; null when it is
     * gone or unreadable.
     */
    public static ProcessInfo getProcessInfo(int pid) {
        String name = null;
        int ppid = 0;
        int uid = -1;
        try {
            // The status file is read line by line; only the Name, PPid and Uid lines are used,
            // and name stays null if there is no Name line.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Name:")) {
                        name = line.substring(5).trim();
                    } else if (line.startsWith("PPid:")) {
                        ppid = Integer.parseInt(line.substring(5).trim());
                    } else if (line.startsWith("Uid:")) {
                        // The Uid line lists several ids separated by whitespace; the first one,
                        // the real uid, is kept.
                        uid = Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
        // The SELinux context stays empty when attr/current can't be read, and the rest of the
        // result is still returned.
        String context = "";
        byte[] attr = AppUtils.readFileBytes(new File("/proc/" + pid + "/attr/current"));
        if (attr != null) {
            context = new String(attr).trim();
        }
        return new ProcessInfo(pid, ppid, name, uid, context);
    }

    /**
     * False when path holds something other than an ELF binary, as a root tool's replacement does;
     * true when the file is absent or a binary.
     */
    public static boolean isFileTampered(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        try {
            // An I/O error while checking the file also gives true.
            return FileUtils.isElfFile(path);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * False when the install-recovery script exists and is not the system's applypatch script,
     * as when a root tool hooks it; true otherwise.
     */
    public static boolean isApplyPatchFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        byte[] bytes = AppUtils.readFileBytes(file);
        // An unreadable file gives true, the same as an absent one.
        return bytes == null || new String(bytes).contains("applypatch");
    }

    // ---- digests and codecs ----

    public static byte[] md5(byte[] data) {
        return digest(data, "MD5");
    }

    private static byte[] digest(byte[] data, String algorithm) {
        try {
            // Any failure, such as an unknown algorithm name, gives null; digestHex and bytesToHex
            // pass that null on.
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String digestHex(String text, String algorithm) {
        // getBytes uses the platform's default charset, so the digest of non-ASCII text depends on
        // it.
        byte[] digest = digest(text.getBytes(), algorithm);
        return digest == null ? null : bytesToHex(digest);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two uppercase digits, high nibble first: 0xAB gives "AB", and -1
            // gives "FF" because each shift is masked to four bits.
            sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xf)).append("0123456789ABCDEF".charAt(b & 0xf));
        }
        return sb.toString();
    }

    public static Certificate parseCertificate(CertificateFactory factory, Signature signature) {
        try {
            return factory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
        } catch (CertificateException e) {
            return null;
        }
    }

    /**
     * The shared key of the cloud scan service's packets. The tree holds none, so packets go
     * without the TEA layer (ResponseCodec then inflates bodies as they are).
     */
    public static byte[] getPmirUrlBytesAlt() {
        return null;
    }

    /**
     * A key longer than 16 bytes is replaced by its MD5.
     */
    public static byte[] md5IfLongAlt(byte[] key) {
        // A null key, or one of 16 bytes or fewer, is returned as it is; a longer key becomes its
        // 16-byte MD5, which fits the four key words.
        if (key == null || key.length <= 16) {
            return key;
        }
        return md5(key);
    }

    /**
     * Packs bytes into little-endian ints; a short last word is zero-filled.
     */
    public static void bytesToIntsLEAlt(byte[] src, int[] dst) {
        for (int i = 0; i < src.length && (i >>> 2) < dst.length; i++) {
            // Byte i is OR-ed into word i/4 at bit 8*(i%4), so dst must start zeroed; for example,
            // bytes 01 02 03 04 give 0x04030201. Bytes beyond what dst can hold are dropped.
            dst[i >>> 2] |= (src[i] & 0xff) << ((i & 3) << 3);
        }
    }

    /**
     * Unpacks the first out.length bytes of the little-endian words in v (the first count words).
     */
    public static void intsToBytesLEAlt(int[] v, int count, byte[] out) {
        for (int i = 0; i < out.length && (i >>> 2) < count; i++) {
            // The inverse of bytesToIntsLEAlt: byte i comes from bits 8*(i%4) of word i/4, and
            // bytes past count words stay 0.
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
    }

    public static byte[] compressBytesAlt(byte[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DeflaterOutputStream out = new DeflaterOutputStream(bytes);
            out.write(data);
            // close finishes the deflate stream and writes its last block, so the bytes are read
            // only after it.
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * XXTEA-encrypts data with key, in the layout ResponseCodec.decodeResponse reads: the data in
     * little-endian words followed by a word with its length. Without a key the data stays as it
     * is, as the decoder then takes it.
     */
    public static byte[] xxteaDecrypt(byte[] data, byte[] key) {
        key = md5IfLongAlt(key);
        if (key == null || data == null) {
            return data;
        }
        // One word for every four data bytes, rounded up, plus one word for the length; for
        // example, 5 bytes give n = 3, with v[2] = 5.
        int n = ((data.length + 3) >>> 2) + 1;
        int[] v = new int[n];
        bytesToIntsLEAlt(data, v);
        v[n - 1] = data.length;
        // The key takes at least four words, and a short key is zero-padded; a 5-byte key fills
        // two words and leaves two at 0.
        int[] k = new int[Math.max(4, (key.length + 3) >>> 2)];
        bytesToIntsLEAlt(key, k);
        int delta = -1640531527;
        // Fewer words get more rounds: n = 3 runs 6 + 17 = 23 rounds, and empty data (n = 1) runs
        // 58.
        int rounds = 6 + 52 / n;
        int sum = 0;
        int z = v[n - 1];
        int y;
        while (rounds-- > 0) {
            sum += delta;
            int e = (sum >>> 2) & 3;
            int p;
            // Each word is mixed with its right neighbour y and the word updated just before it,
            // z; the last word wraps round to v[0] below.
            for (p = 0; p < n - 1; p++) {
                y = v[p + 1];
                z = v[p] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
            y = v[0];
            // Here p equals n - 1, so the last word uses key word ((n - 1) & 3) ^ e.
            z = v[n - 1] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
        }
        // The output is always n*4 bytes, length word included; the 5-byte example gives 12 bytes.
        byte[] out = new byte[n << 2];
        intsToBytesLEAlt(v, n, out);
        return out;
    }

    // ---- reflection ----

    public static Class<?> loadClassSafely(ClassLoader loader, String name, Class<?> fallback) {
        try {
            // A null loader uses Class.forName's own loader; otherwise the class is loaded through
            // the given loader and initialized. Any failure, an Error included, returns fallback.
            return loader == null ? Class.forName(name) : Class.forName(name, true, loader);
        } catch (Throwable t) {
            return fallback;
        }
    }

    /**
     * The value of field name (declared on clazz or a superclass) of target, or of the static field
     * when target is null; null when there is none.
     */
    public static Object getFieldValue(Class<?> clazz, String name, Object target) {
        // The subclass is searched first, so a field that shadows a superclass field of the same
        // name wins.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Throwable t) {
                // Other failures, such as a null target for an instance field, give null instead
                // of throwing.
                return null;
            }
        }
        return null;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
                continue;
            }
            Class<?> type = types[i];
            if (type.isPrimitive()) {
                // Primitive parameters are compared through their wrapper class, since reflective
                // arguments arrive boxed; char is the last case.
                type = type == int.class ? Integer.class : type == boolean.class ? Boolean.class
                        : type == long.class ? Long.class : type == float.class ? Float.class
                        : type == double.class ? Double.class : type == short.class ? Short.class
                        : type == byte.class ? Byte.class : Character.class;
            }
            if (!type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new instance of className through the constructor that takes args.
     */
    public static Object createInstanceByName(String className, Object[] args) throws Exception {
        if (args == null) {
            args = new Object[0];
        }
        // The first matching declared constructor wins, private ones included. When several
        // overloads fit the same arguments, the choice follows the order that reflection returns
        // them in.
        for (Constructor<?> constructor : Class.forName(className).getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                constructor.setAccessible(true);
                return constructor.newInstance(args);
            }
        }
        throw new NoSuchMethodException(className + ".<init>");
    }

    private static Method findMethod(Class<?> clazz, String name, Object[] args) {
        // Declared methods of the class and then of each superclass are searched, private ones
        // included; interfaces are not searched.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    public static Object invokeMethodReflect(Object target, String name, Object[] args) throws Exception {
        Method method = findMethod(target.getClass(), name, args);
        if (method == null) {
            throw new NoSuchMethodException(target.getClass().getName() + "." + name);
        }
        return method.invoke(target, args);
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args)
            throws Exception {
        // Unlike invokeMethodReflect, the parameter types here must match exactly, and only the
        // named class itself is searched.
        Method method = Class.forName(className).getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    /**
     * The hidden PackageParser's parse result for an APK: parsePackage(File, int) where the
     * platform has it, else the older parsePackage(File, String, DisplayMetrics, int); null when
     * it can't be parsed.
     */
    public static Object parsePackageReflect(Object parser, File file, String path, DisplayMetrics metrics, int flags) {
        if (parser == null) {
            return null;
        }
        try {
            // The newer two-argument form is tried first; only its absence leads to the older
            // four-argument form.
            Method method = parser.getClass().getDeclaredMethod("parsePackage", File.class, int.class);
            method.setAccessible(true);
            return method.invoke(parser, file, flags);
        } catch (NoSuchMethodException e) {
            try {
                Method method = parser.getClass().getDeclaredMethod("parsePackage", File.class, String.class,
                        DisplayMetrics.class, int.class);
                method.setAccessible(true);
                return method.invoke(parser, file, path, metrics, flags);
            } catch (Throwable t) {
                return null;
            }
        } catch (Throwable t) {
            return null;
        }
    }
}
