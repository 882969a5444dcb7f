/*
 * Collects device details, packs them into JSON and uploads them to every data-report server
 * address found in a shared cache, all on the looper of the handler field. scheduleReport posts
 * message 1, and ReportHandler's case 1 applies a two-minute throttle and re-arms itself two hours
 * ahead. It then builds the URLs, reads /proc files, system services and storage stats, and sends
 * headers and JSON through ReportSender. connectivityReceiver posts message 2 when a network is
 * connected, and case 2 starts a query-and-delete pipeline on the RxJava io scheduler. The
 * context, handler and lastReportTime fields are shared by all of these, and Holder gives the
 * single instance.
 */
package app.report;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tmf.android.application.ContextHolder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import app.core2.NetworkUtils;

import app.encrypt.ProxyHeaderUtils;

import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.auth2.HighAvailService;

import app.codec.DeviceInfoUtils;

import app.util2.AppUtils;

import app.log.AppLogger;

import app.log3.TextBuilders;

import framework.config.Framework;

import enums.LocalStore;

import report.upload.EmptyErrorConsumer;
import report.upload.ReportQueryEmitter;
import report.upload.ReportSender;
import report.upload.ReportDeleteConsumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DeviceInfoReporter {

    /**
     * Used for system services and as the ReportSender context. It starts null and nothing in this
     * class assigns it, so it must be set before any message is handled.
     */
    public Context context = null;

    /**
     * Every message posted here goes to this handler. It starts null, and both scheduleReport and
     * connectivityReceiver call it without a null check, so it must be assigned first.
     */
    public Handler handler = null;

    /**
     * Wall-clock millis of the last send. Because it starts at 0, the first message always passes
     * the two-minute gate, since the current time minus 0 is far above 120000.
     */
    public long lastReportTime = 0;

    /**
     * Runs on the looper it is given. Message 1 builds and sends the device report, message 2
     * starts the stored-report pipeline, and any other code is ignored.
     */
    public class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Drops other queued message-1 entries so a burst of triggers yields one
                    // report. This also clears a pending two-hour timer.
                    removeMessages(1);
                    // A null obj becomes the text "null" here. The value is used only at the end
                    // of the log text.
                    String caller = "" + msg.obj;
                    Context context = DeviceInfoReporter.this.context;
                    // Two-minute throttle: after a send at t=1,000,000 ms, messages are ignored
                    // until t=1,120,000. A rejected message schedules nothing, and any pending
                    // message 1 has already been removed above.
                    if (System.currentTimeMillis() - lastReportTime >= 120000L) {
                        // Re-arms the next run two hours ahead before the checks below, so the
                        // cycle continues even when mid, guid or servers are missing.
                        scheduleReport(7200000, "每2小时");
                        String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
                        if (!TextUtils.isEmpty(mid)) {
                            String guid = GuidManager.GuidManagerHolder.instance.getGuid();
                            if (!TextUtils.isEmpty(guid)) {
                                List<String> serverList = new ArrayList<>();
                                // Copies the cached addresses under the shared lock so the loop
                                // below iterates a private list. With no "DataReportSvr" entry the
                                // list stays empty and this run ends without sending.
                                synchronized (HighAvailService.cacheLock) {
                                    List<String> nameKeyServerList =
                                            HighAvailService.serverUrlCache.get("DataReportSvr");
                                    if (nameKeyServerList != null) {
                                        serverList.addAll(nameKeyServerList);
                                    }
                                }
                                List<String> reportUrlList = new ArrayList<>();
                                if (!serverList.isEmpty()) {
                                    // With guid "g1" and mid "m1" this gives
                                    // "/data_report.cgi?cmd=40007005&guid=g1&mid=m1", which is
                                    // appended to each server address.
                                    String arg = String.format(
                                            "/data_report.cgi?cmd=%1$d&guid=%2$s&mid=%3$s",
                                            40007005,
                                            guid,
                                            mid
                                    );
                                    for (String zidAdress : serverList) {
                                        String reportUrl = TextBuilders.concatTwo(zidAdress, arg);
                                        // Duplicate addresses would give identical URLs, so each
                                        // URL is kept once, in first-seen order.
                                        if (!reportUrlList.contains(reportUrl)) {
                                            reportUrlList.add(reportUrl);
                                        }
                                    }
                                    // Logs only the number of URLs, not the URLs themselves.
                                    AppLogger.info(
                                            "Main_DeviceInfoReportHelper",
                                            TextBuilders.newBuilder("getDataReportUrl: url = ")
                                                    .append(reportUrlList.size())
                                                    .toString()
                                    );
                                }
                                if (!reportUrlList.isEmpty()) {
                                    String Client_Version = Framework.Defaults.defaultInstance.reader.getVersionName();
                                    String computerName = DeviceInfoUtils.getDeviceName(context);
                                    String model = DeviceInfoUtils.getModel();
                                    String brand = Build.BRAND;
                                    String manufacturer = DeviceInfoUtils.getManufacturer();
                                    // Manufacturer "X", brand "Y" and model "Z" give "X_Y_Z", sent
                                    // as "computer".
                                    String computer = TextBuilders.concatFive(manufacturer, "_", brand, "_", model);
                                    String osVersion = Build.VERSION.RELEASE;
                                    // Holds the SDK level as text, so level 33 gives "33". It is
                                    // logged after the system version number label.
                                    String cpuTypeDesc = TextBuilders.newBuilder("").append(Build.VERSION.SDK_INT).toString();
                                    // Slot 0 collects the CPU model words and slot 1 gets a word
                                    // from the following line. Only slot 0 is read later.
                                    String[] cpuList = new String[]{"", ""};
                                    final String file_name = "/proc/cpuinfo";
                                    BufferedReader bufferedReader = null;
                                    try {
                                        bufferedReader = new BufferedReader(new FileReader(file_name), 8192);
                                        String tempLine = bufferedReader.readLine();
                                        // The model is on the line after "processor : 0", or on the first line itself
                                        if (tempLine != null && tempLine.equals("processor\t: 0")) {
                                            tempLine = bufferedReader.readLine();
                                            if (tempLine != null) {
                                                // Starting at token 3 skips the two label words and
                                                // the colon: "model name\t: ARMv7 Processor rev 1"
                                                // gives "ARMv7 Processor rev 1 ", with a trailing
                                                // space.
                                                String[] tempArray = tempLine.split("\\s+");
                                                for (int j = 3; j < tempArray.length; ++j) {
                                                    cpuList[0] = cpuList[0] + tempArray[j] + " ";
                                                }
                                            }
                                        } else if (tempLine != null) {
                                            // The label here is one word, so the model starts at
                                            // token 2: "Processor\t: AArch64 Processor rev 4"
                                            // gives "AArch64 Processor rev 4 ".
                                            String[] temp = tempLine.split("\\s+");
                                            for (int i = 2; i < temp.length; ++i) {
                                                cpuList[0] = cpuList[0] + temp[i] + " ";
                                            }
                                        }
                                        // Reads the line after the one just parsed and appends its
                                        // third whitespace token to slot 1.
                                        tempLine = bufferedReader.readLine();
                                        if (tempLine != null) {
                                            String[] tempStr = tempLine.split("\\s+");
                                            cpuList[1] += tempStr[2];
                                        }
                                    } catch (IOException ignored) {

                                    } finally {
                                        // A close failure is ignored. A read error leaves the CPU
                                        // text empty or partial.
                                        try {
                                            if (bufferedReader != null) {
                                                bufferedReader.close();
                                            }
                                        } catch (Exception ignore) {
                                        }
                                    }
                                    String cpuType = cpuList[0];
                                    String romVersion = DeviceInfoUtils.getRomVersion();
                                    String userName = Build.USER;
                                    String wifiMacAddress = DeviceInfoUtils.getMacAddress(context);
                                    String bluetoothMacAddress = DeviceInfoUtils.getBluetoothAddress(context);
                                    String linuxVersionInfo = "";
                                    try {
                                        // Lines are joined with no separator. Any failure leaves
                                        // linuxVersionInfo as "", and the parsing below then falls
                                        // back.
                                        InputStream inputStream = new FileInputStream("/proc/version");
                                        BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(inputStream),
                                                8192);
                                        StringBuilder stringBuilder2 = new StringBuilder("");
                                        String line2 = null;
                                        try {
                                            while ((line2 = bufferedReader2.readLine()) != null) {
                                                stringBuilder2.append(line2);
                                            }
                                        } catch (Throwable ignore) {
                                        }
                                        try {
                                            bufferedReader2.close();
                                        } catch (Throwable ignore) {
                                        }
                                        try {
                                            inputStream.close();
                                        } catch (Throwable ignore) {
                                        }
                                        linuxVersionInfo = stringBuilder2.toString();
                                    } catch (Throwable ignore) {
                                    }
                                    String linuxKernel = "";
                                    String osKernel = "";
                                    try {
                                        // For "Linux version 4.14.116 (b@h) #1 SMP PREEMPT",
                                        // linuxKernel becomes "4.14.116" and osKernel becomes "#1
                                        // SMP PREEMPT". If "version " is absent, indexOf gives -1,
                                        // so begin is 7 and parsing carries on from offset 7
                                        // instead of failing.
                                        int begin = linuxVersionInfo.indexOf("version ") + "version ".length();
                                        String versionPart = linuxVersionInfo.substring(begin);
                                        int end = versionPart.indexOf(" ");
                                        linuxKernel = versionPart.substring(0, end);
                                        int begin2 = linuxVersionInfo.indexOf("#");
                                        osKernel = linuxVersionInfo.substring(begin2);
                                    } catch (Throwable e) {
                                        // Reached when the text is too short, when no space
                                        // follows the version, or when there is no "#", since
                                        // substring with -1 throws. osKernel then stays "" and
                                        // linuxKernel takes the JVM's os.version property.
                                        linuxKernel = System.getProperty("os.version");
                                    }
                                    DeviceInfoUtils.Timestamp timeStamp = null;
                                    // Total external storage equals block count times block size,
                                    // so 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes,
                                    // kept in the holder's millis field.
                                    if (AppUtils.isExternalStorageMounted()) {
                                        File path = Environment.getExternalStorageDirectory();
                                        try {
                                            StatFs statfs = new StatFs(path.getPath());
                                            long blocSize = statfs.getBlockSize();
                                            long availaBlock = statfs.getAvailableBlocksLong();
                                            long totalBlocks = statfs.getBlockCountLong();
                                            timeStamp = new DeviceInfoUtils.Timestamp();
                                            timeStamp.millis = totalBlocks * blocSize;
                                        } catch (Exception ignore) {
                                        }
                                    } else {
                                        // When storage is unmounted, a fresh holder is created and
                                        // whatever millis value it holds at construction is
                                        // reported.
                                        timeStamp = new DeviceInfoUtils.Timestamp();
                                    }
                                    // A null holder, left by a StatFs failure, counts as 0.
                                    // Negative sizes are clamped to 0 before formatting.
                                    long sdcardSize = timeStamp != null ? timeStamp.millis : 0;
                                    String sdcardSizeInfo =
                                            AppUtils.formatFileSize(sdcardSize <= 0 ? 0 : sdcardSize, false);
                                    ActivityManager activityManager =
                                            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                                    // Total RAM comes from ActivityManager and is clamped at 0 and
                                    // formatted the same way as the storage size.
                                    activityManager.getMemoryInfo(memoryInfo);
                                    long totalMem = memoryInfo.totalMem;
                                    String memSize = AppUtils.formatFileSize(totalMem <= 0 ? 0 : totalMem, false);
                                    // Measured in seconds, not millis, and sent as CurrentTime.
                                    long CurrentTime = System.currentTimeMillis() / 1000;
                                    // -2 means unknown. It is kept when the SIM is absent, the
                                    // operator is null or empty, or the lookup throws. -1 marks
                                    // any other non-empty operator code.
                                    int mob_int = -2;
                                    Context contexts = DeviceInfoReporter.this.context;
                                    TelephonyManager telephonyManager = (TelephonyManager) contexts.getSystemService(Context.TELEPHONY_SERVICE);
                                    if (((TelephonyManager) contexts.getSystemService(contexts.TELEPHONY_SERVICE)).getSimState() == telephonyManager.SIM_STATE_ABSENT) {
                                    } else {
                                        try {
                                            String ProvidersName = telephonyManager.getSimOperator();
                                            if (ProvidersName == null) {
                                            } else {
                                                // MCC/MNC codes of the three Chinese carriers
                                                if (ProvidersName.equals("46000") || ProvidersName.equals("46002") ||
                                                        ProvidersName.equals("46004") || ProvidersName.equals("46007")) {
                                                    mob_int = 0;
                                                } else if (ProvidersName.equals("46001") || ProvidersName.equals("46006") || ProvidersName.equals("46009")) {
                                                    mob_int = 1;
                                                } else if (ProvidersName.equals("46003") || ProvidersName.equals("46005") ||
                                                        ProvidersName.equals("46011")) {
                                                    mob_int = 2;
                                                } else {
                                                    if (!ProvidersName.equals("")) {
                                                        mob_int = -1;
                                                    }
                                                }
                                            }
                                        } catch (Throwable ignore) {

                                        }
                                    }
                                    // Maps the code to a Chinese carrier label for
                                    // mobile_operator. -2 keeps the unknown label and -1 gets the
                                    // other-carrier label.
                                    String mobile = "未知";
                                    if (mob_int == 0) {
                                        mobile = "移动";
                                    } else if (mob_int == 1) {
                                        mobile = "联通";
                                    } else if (mob_int == 2) {
                                        mobile = "电信";
                                    } else if (mob_int == -1) {
                                        mobile = "其他运营商";
                                    }
                                    // The root flag is read from local prefs and defaults to 0
                                    // when the key was never written. This class only reads it.
                                    int is_root = LocalStore.Holder.INSTANCE.prefs.getInt("key_device_is_root", 0);
                                    // Builds labelled text of the collected values, ends it with
                                    // the caller text and hands it to TextBuilders.appendAndLog
                                    // with a tag. The upload uses only the JSON built below.
                                    StringBuilder reportStr = TextBuilders.newBuilderFive(
                                            "上报设备信息|读取  客户端版本: ",
                                            Client_Version,
                                            ", 设备名称: ",
                                            computerName,
                                            ", 机型: "
                                    );
                                    TextBuilders.appendFour(reportStr, model, ", 品牌: ", brand, ", 制造商: ");
                                    TextBuilders.appendFour(reportStr, manufacturer, ", CPU型号: ", cpuType, ", 系统版本: ");
                                    TextBuilders.appendFour(reportStr, osVersion, ", 系统: ", brand, ", 系统版本号: ");
                                    TextBuilders.appendFour(reportStr, cpuTypeDesc, ", rom固件版本号: ", romVersion, ", wifi mac: ");
                                    TextBuilders.appendFour(reportStr, wifiMacAddress, ", userName: ", userName, ", bluetooth mac: ");
                                    TextBuilders.appendFour(
                                            reportStr,
                                            bluetoothMacAddress,
                                            ", linuxVersion: ",
                                            linuxKernel,
                                            ", linuxKernel: "
                                    );
                                    TextBuilders.appendFour(
                                            reportStr,
                                            osKernel,
                                            ", sdcardSizeInfo: ",
                                            sdcardSizeInfo,
                                            ", memSize: "
                                    );
                                    TextBuilders.appendFour(reportStr, memSize, ", guid: ", guid, ", mid: ");
                                    TextBuilders.appendAndLog(
                                            reportStr.append(mid)
                                                    .append(", isRoot = ")
                                                    .append(is_root)
                                                    .append(", caller: "),
                                            caller,
                                            "Main_DeviceInfoReport"
                                    );
                                    // The JSON stays "" if any put throws, which skips the send
                                    // and leaves lastReportTime unchanged.
                                    String json = "";
                                    try {
                                        JSONObject jsonobj1 = new JSONObject();
                                        // Several fields carry fixed values (zeros, empty strings,
                                        // 64 and a fixed language) rather than measured ones, and
                                        // "os" is filled with the brand.
                                        jsonobj1.put("Architecture", 0);
                                        jsonobj1.put("BuildNumber", 0);
                                        jsonobj1.put("Client_Version", Client_Version);
                                        jsonobj1.put("CurrentTime", CurrentTime);
                                        jsonobj1.put("Major", 0);
                                        jsonobj1.put("Minor", 0);
                                        jsonobj1.put("audioCard", "");
                                        jsonobj1.put("computer", computer);
                                        jsonobj1.put("computerName", computerName);
                                        jsonobj1.put("cpu", cpuType);
                                        jsonobj1.put("domainName", "");
                                        jsonobj1.put("hdd", "");
                                        jsonobj1.put("macAddr", "");
                                        jsonobj1.put("mainboard", "");
                                        jsonobj1.put("memory", memSize);
                                        jsonobj1.put("monitor", "");
                                        jsonobj1.put("networkCard", "");
                                        jsonobj1.put("os", brand);
                                        jsonobj1.put("osBits", 64);
                                        jsonobj1.put("osInstallDate", "");
                                        jsonobj1.put("osLanguage", "简体中文");
                                        jsonobj1.put("osVersion", osVersion);
                                        jsonobj1.put("userName", userName);
                                        jsonobj1.put("videoCard", "");
                                        jsonobj1.put("mobile_operator", mobile);
                                        jsonobj1.put("guid", guid);
                                        jsonobj1.put("is_root", is_root);
                                        jsonobj1.put("rom_version", romVersion);
                                        jsonobj1.put("wifi_mac_addr", wifiMacAddress);
                                        jsonobj1.put("bluetooth_mac_addr", bluetoothMacAddress);
                                        jsonobj1.put("sdcard_size", sdcardSizeInfo);
                                        jsonobj1.put("linux_kernel", linuxKernel);
                                        jsonobj1.put("os_kernel", osKernel);
                                        json = jsonobj1.toString();
                                    } catch (Exception ignore) {
                                    }
                                    if (!TextUtils.isEmpty(json)) {
                                        HashMap<String, String> headers = new HashMap<>();
                                        headers.put("Content-Encrypt", "v1");
                                        headers.put("guid", guid);
                                        headers.put("mid", mid);
                                        // The proxy headers are added last, so they overwrite any
                                        // of the three keys above that share a name.
                                        headers.putAll(
                                                ProxyHeaderUtils.buildHeaders(
                                                        true,
                                                        2,
                                                        true,
                                                        true,
                                                        mid
                                                )
                                        );
                                        // If the proxy headers left Content-Encrypt at "v1", it is
                                        // replaced with "xxx" before sending.
                                        if (TextUtils.equals(headers.get("Content-Encrypt"), "v1")) {
                                            headers.put("Content-Encrypt", "xxx");
                                        }
                                        // The cmd header carries 7005 as text.
                                        headers.put("cmd", String.valueOf(7005));
                                        // Sends the same JSON body to every URL in the
                                        // deduplicated list, with type "2002".
                                        ReportSender.send(
                                                DeviceInfoReporter.this.context,
                                                String.valueOf(2002),
                                                reportUrlList,
                                                headers,
                                                json
                                        );
                                        // Set after send returns, so the two-minute window counts
                                        // from this attempt whatever the upload's outcome.
                                        lastReportTime = System.currentTimeMillis();
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    // Collapses queued duplicates, so several connectivity broadcasts lead to one
                    // pipeline run.
                    removeMessages(2);
                    Context context = DeviceInfoReporter.this.context;
                    int reportFlag = ReportSender.DEFAULT_STATUS;
                    Context applicationContext = context.getApplicationContext();
                    ReportQueryEmitter emitter = new ReportQueryEmitter(applicationContext);
                    // Creates an Observable from an emitter over the application context.
                    // subscribeOn and observeOn both use io, so emitting and ReportDeleteConsumer
                    // run off this handler's thread, and errors go to EmptyErrorConsumer.
                    Observable observable = Observable.create(emitter);
                    Scheduler scheduler = Schedulers.io();
                    observable.subscribeOn(scheduler).observeOn(scheduler).subscribe(new ReportDeleteConsumer(applicationContext), new EmptyErrorConsumer());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * When it receives an intent and the holder context reports a connection, it posts message 2
     * after 15 seconds. It checks the holder's context, not the context parameter.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (NetworkUtils.isConnected(ContextHolder.context)) {
                    // Each broadcast adds another delayed message 2, and case 2 removes the queued
                    // extras when the first one runs.
                    handler.sendEmptyMessageDelayed(2, 15000);
                }
            } catch (Throwable throwable) {
                // Any failure, including an unset handler, is printed and swallowed.
                throwable.printStackTrace();
            }
        }
    };

    /**
     * Replaces any pending message 1 with one carrying the caller text. scheduleReport(0, "x")
     * posts at once, and the handler itself passes 7200000 for a two-hour delay.
     */
    public void scheduleReport(long after, final String caller) {
        handler.removeMessages(1);
        Message message = handler.obtainMessage(1);
        message.obj = TextBuilders.concatTwo("", caller);
        if (after > 0) {
            handler.sendMessageDelayed(message, after);
        } else {
            handler.sendMessage(message);
        }
    }


    /**
     * The interface field is implicitly public static final and is created once, when Holder is
     * first used. Its context and handler fields start null.
     */
    public interface Holder {
        DeviceInfoReporter instance = new DeviceInfoReporter();
    }

}
