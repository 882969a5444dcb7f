/*
 * Registers the device with the server and keeps the returned mid in LocalStore and in three
 * encoded files on external storage. register() sends a JSON body built from the local IP, the
 * stored mid, the device name and the GUID. On success its callback passes the response to
 * handleRegisterResponse, which stores the mid and company fields, sets the registered and
 * authorized flags by status, and may call register() again. Every parsed response then posts a
 * MidSaveTask to workHandler, which reads the mid back through readSavedMid and writes it
 * everywhere with saveMid, while failed requests queue message 1100 on callbackHandler and may
 * show a toast.
 */
package app.auth2;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import account.AccountSession;
import app.codec.DeviceInfoUtils;
import app.companyconfig.NgnService;
import app.companyconfig.ServerUrlManager;
import app.log.AppLogger;
import app.report.DeviceInfoReporter;
import app.util2.AppUtils;
import enums.LocalStore;
import app.colors.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceRegister {

    /**
     * The three mid file paths are built once, when the class is initialized, so
     * ContextHolder.application must already be set for the package-name lookup in ioaMidPath;
     * readSavedMid tries them in this order: sdcard, shared, package-named.
     */
    public static final String sdcardMidPath = Environment.getExternalStorageDirectory().getPath() +
            "/" + ".com.tencent.ioa.ioa_info_mid.config";//sd卡挂载点
    public static final String sharedDirMidPath = Environment.getExternalStorageDirectory().getPath() +
            "/tencent/" + ".com.tencent.ioa.ioa_info_mid.config";

    public static final String ioaMidPath = Environment.getExternalStorageDirectory().getPath() + "/"
            + ContextHolder.application.getPackageName() + "/"
            + ".com.tencent.ioa.ioa_info_mid.config";//包名
    /**
     * Runs on the main looper and is bound to this instance; register() removes and re-arms
     * message 1100 on it.
     */
    public Handler callbackHandler;
    /**
     * Wall-clock milliseconds of the latest register() call, 0 until the first one; it is set
     * before the request is sent, not when it succeeds.
     */
    public long lastRegisterTime = 0;

    /**
     * Backed by the "device-register" thread; MidSaveTask runs here, so the file and store writes
     * stay off the caller's thread.
     */
    public Handler workHandler;

    /**
     * The constructor never reads its argument, which is why the holder passes null. The thread is
     * started before getLooper() because an unstarted HandlerThread has no looper to return.
     */
    public DeviceRegister(AuthCheckHandler authCheckHandler) {
        IThreadPool threadPool = ServiceManager.with(ContextHolder.context).getService(IThreadPool.class);
        HandlerThread thread = threadPool.newHandlerThread("device-register", Process.THREAD_PRIORITY_DEFAULT);
        thread.start();
        workHandler = new Handler(thread.getLooper());
        callbackHandler = new AuthCheckHandler(this, Looper.getMainLooper());
    }

    /**
     * Returns the stored mid only when the registered flag is set and the mid is non-empty.
     * Otherwise it returns the first non-empty value read from the sdcard, shared and
     * package-named files, in that order, or the empty string if storage is unmounted or no file
     * yields a value.
     */
    public static String readSavedMid(DeviceRegister deviceRegister) {
        String mid = "";
        LocalStore store = LocalStore.Holder.INSTANCE;
        boolean hasRegister = store.hasRegister();
        String midData = store.getMid();
        // 优先从数据库取
        if ((hasRegister && !TextUtils.isEmpty(midData))) {
            mid = midData;
        } else {
            // 从小文件取
            if (AppUtils.isExternalStorageMounted()) {
                List<File> list = new ArrayList<>();
                list.add(new File(sdcardMidPath));
                list.add(new File(sharedDirMidPath));
                list.add(new File(ioaMidPath));
                String midFile = "";
                for (File file : list) {
                    midFile = deviceRegister.readMidFile(file);
                    if (!TextUtils.isEmpty(midFile)) {
                        mid = midFile;
                        break;
                    }
                }
            }
        }
        return mid;
    }

    /**
     * Any parse failure, including a missing Status, Mid, CompanyName or CompanyId key, ends the
     * method before anything is stored, and in that case no MidSaveTask is posted.
     */
    public static void handleRegisterResponse(DeviceRegister deviceRegister, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int registerState = jsonObject.getInt("Status");// 4.待授权  5.授权  6、7重新注册
            String mid = jsonObject.getString("Mid");
            String companyName = jsonObject.getString("CompanyName");
            String companyId = jsonObject.getString("CompanyId");

            AppLogger.info("Main_DeviceReg", "register state = "
                    + registerState + ", mid = " + mid
                    + ", companyName = " + companyName
                    + ", companyId = " + companyId);
            // 保存数据
            LocalStore store = LocalStore.Holder.INSTANCE;
            // The mid and company fields are stored for every status before branching, so for
            // status 6 or 7 the new mid is written here and then cleared to empty below.
            store.setMid(mid);
            store.setCompanyName(companyName);
            store.setCompanyId(companyId);
            // Status 4 marks the device registered but not authorized. Status 5 also authorizes it
            // and runs the company sync and the pre-login policy fetch before refreshing the
            // session.
            if (registerState == 4) {// 4.待授权  5.授权  6、7重新注册
                store.setRegistered(true);
                store.setAuthorized(false);
                CommonUtils.triggerUpdateCheck(true, false);
                AccountSession.instance.refresh();
            } else if (registerState == 5) {
                store.setRegistered(true);
                store.setAuthorized(true);
                CommonUtils.triggerUpdateCheck(true, true);
                CommonUtils.syncCompanyInfoToModule();
                CommonUtils.fetchIOAPolicyBeforeLogin();
                AccountSession.instance.refresh();
            } else if (registerState == 7
                    || registerState == 6) {// 再注册
                // register() runs synchronously after the mid is cleared, so its body carries
                // LastMid "" and Status "0". The MidSaveTask posted afterwards sees the registered
                // flag false, so it takes the first non-empty file value and writes it back to the
                // store.
                store.setRegistered(false);
                store.setAuthorized(false);
                store.setMid("");
                CommonUtils.triggerUpdateCheck(false, false);
                deviceRegister.register();
            } else {
                AccountSession.instance.refresh();
            }
            // mid保存到数据库和小文件中
            deviceRegister.workHandler.post(new MidSaveTask(deviceRegister));
        } catch (Exception e) {
        }
    }

    /**
     * Upper-cases the mid and writes it to all three files and to the store. Each write is
     * attempted even if an earlier one fails, and the results are only logged; an empty mid writes
     * nothing.
     */
    public static void saveMid(DeviceRegister deviceRegister, String mid) {
        if (TextUtils.isEmpty(mid)) {
            AppLogger.info("Main_DeviceReg", "saveMid mid is null");
            return;
        }
        mid = mid.toUpperCase();
        boolean sdcardRes = deviceRegister.writeMidFile(mid, new File(sdcardMidPath));
        boolean sharedDirRes = deviceRegister.writeMidFile(mid, new File(sharedDirMidPath));
        boolean ioaRes = deviceRegister.writeMidFile(mid, new File(ioaMidPath));
        boolean daoRes = LocalStore.Holder.INSTANCE.setMid(mid);
        AppLogger.info("Main_DeviceReg", "saveMid mid = " + mid
                + " sdcardRes = " + sdcardRes
                + " sharedDirRes = " + sharedDirRes
                + " ioaRes = " + ioaRes
                + " daoRes = " + daoRes);
    }

    /**
     * Returns the stored mid only while isRegistered() holds and the account session is valid;
     * otherwise it returns the empty string, even when a mid is stored.
     */
    public String getMid() {
        String mid = "";
        boolean isReg = isRegistered();
        boolean isValid = AccountSession.instance.isValid();
        if (isReg && isValid) {
            mid = LocalStore.Holder.INSTANCE.getMid();
        }
        return mid;
    }

    /**
     * Both the stored flag and a non-empty mid are required, so a flag left true after the mid is
     * cleared still reads as unregistered.
     */
    public boolean isRegistered() {
        LocalStore appConfig = LocalStore.Holder.INSTANCE;
        boolean isReg = appConfig.hasRegister();
        String midData = appConfig.getMid();
        AppLogger.info("Main_DeviceReg", "isRegistered hasRegister = " + isReg
                + ", midData = " + midData);
        return isReg && !TextUtils.isEmpty(midData);
    }

    /**
     * Reads the file bytes, decodes and inflates them with DeviceInfoUtils, and upper-cases the
     * result. Unmounted storage, a missing file, an empty decode or any exception all yield the
     * empty string, never null.
     */
    public String readMidFile(File file) {
        if (!AppUtils.isExternalStorageMounted()) {
            return "";
        }

        if (!file.exists()) {
            return "";
        }

        String base64Data;
        try {
            byte[] aesMidInfo = AppUtils.readFileBytes(file);
            base64Data = DeviceInfoUtils.decodeAndInflate(aesMidInfo);
            if (!TextUtils.isEmpty(base64Data)) {
                base64Data = base64Data.toUpperCase();
            } else {
                base64Data = "";
            }
        } catch (Exception e) {
            base64Data = "";
        }
        return base64Data;
    }

    public void register() {

        AppLogger.info("Main_DeviceReg", "register() called");

        lastRegisterTime = System.currentTimeMillis();

        // Drops any pending 1100 message, so only the one armed by this request's failure path can
        // remain queued.
        if (callbackHandler.hasMessages(1100)) {
            callbackHandler.removeMessages(1100);
        }
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        JSONObject jsonObject = new JSONObject();
        try {
            String localIp = AppUtils.getLocalIpAddress(ContextHolder.application);
            JSONArray ipArray = new JSONArray();
            // IpList becomes an empty array when no local address is found, rather than holding an
            // empty entry.
            if (!TextUtils.isEmpty(localIp)) {
                ipArray.put(localIp);
            }
            jsonObject.put("IpList", ipArray);

            String midData = LocalStore.Holder.INSTANCE.getMid();
            AppLogger.info("Main_DeviceReg", "midData = " + midData);
            jsonObject.put("LastMid", midData);
            String userName = DeviceInfoUtils.getDeviceName(ContextHolder.application);
            jsonObject.put("Machine", userName);

            jsonObject.put("MachineGuid", guid);

            jsonObject.put("MachineType", "0");
            jsonObject.put("OSType", "0");

            String status2;
            // Status tells the server whether a previous mid is being sent: "1" when LastMid is
            // non-empty, "0" otherwise. For example, right after a status 6 reset LastMid is "",
            // so Status is "0".
            if (!TextUtils.isEmpty(midData)) {
                status2 = "1";
            } else {
                status2 = "0";
            }
            jsonObject.put("Status", status2);
            // UserName reuses the device name already sent as Machine.
            jsonObject.put("UserName", userName);
        } catch (Exception ignore) {
        }
        // If a put above threw, the body holds only the fields added before it and is still sent.
        String params = jsonObject.toString();

        NgnService ngnService = NgnService.NgnHolder.instance;
        NgnService.ResultCallback resultCallback = new NgnService.ResultCallback() {

            @Override
            public void onResult(Bundle bundle) {
                try {
                    int retCode = bundle.getInt("request_result");
                    String retMsg = bundle.getString("ret_msg", "");
                    // retCode 0 means success, and retMsg is then the JSON response body handed to
                    // handleRegisterResponse.
                    if (retCode == 0) {
                        AppLogger.info("Main_DeviceReg", "设备注册, deviceRegister 成功 retCode = "
                                + retCode + " retMsg = " + retMsg);
                        handleRegisterResponse(DeviceRegister.this, retMsg);
                        DeviceInfoReporter.Holder.instance.scheduleReport(2000L, "6001注册");
                    } else {
                        AppLogger.info("Main_DeviceReg", "设备注册, deviceRegister 失败 bundle = " + bundle + ", 设备未授权");
                        // On failure, any earlier 1100 message is replaced by one delayed 300000
                        // ms (five minutes) on callbackHandler.
                        callbackHandler.removeMessages(1100);
                        callbackHandler.sendMessageDelayed(callbackHandler.obtainMessage(1100), 300000L);
                        // The toast is shown only while the device is not registered, so a
                        // registered device fails silently apart from the log.
                        boolean isReg = isRegistered();
                        if (!isReg) {
                            // Timeout and unknown-host errors are shown as a localized message.
                            // Any other retMsg is parsed as JSON and reduced to its Status, so
                            // {"Status":3} becomes "status: 3", and it is kept raw if parsing
                            // fails.
                            if (retMsg != null && (retMsg.contains("java.net.SocketTimeoutException") || retMsg.contains("java.net.UnknownHostException"))) {
                                retMsg = ContextHolder.context.getString(StringRes.socket_timeout_exception);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(retMsg);
                                    retMsg = "status: " + jsonObject.getInt("Status");
                                } catch (Exception e) {
                                }
                            }
                            AppUtils.showToastOnMain(ContextHolder.context.getString(StringRes.register_or_auth_error)
                                    + "\n[code: " + retCode + ", " + retMsg + "]", Toast.LENGTH_LONG);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions while reading the bundle or reporting go through the same
                    // not-registered check, with the exception message in the toast;
                    // handleRegisterResponse catches its own exceptions.
                    AppLogger.error("Main_DeviceReg", "设备注册, deviceRegister onFinish err: " + Log.getStackTraceString(e));
                    boolean isReg = isRegistered();
                    if (!isReg) {
                        AppUtils.showToastOnMain(ContextHolder.context.getString(StringRes.register_or_auth_error)
                                + "\n[" + e.getMessage() + "]", Toast.LENGTH_LONG);
                    }
                }
            }
        };

        // 设备注册请求
        ServerUrlManager urlBuilder = ServerUrlManager.Holder.instance;
        // The GUID is read from GuidManager again for the URL, and the mid parameter is always
        // empty; the URLs are built from the same path for every short-connection server, and cmd
        // 40006001 is repeated in the request headers.
        String urlGuid = GuidManager.GuidManagerHolder.instance.getGuid();
        List urlList = urlBuilder.buildUrls(String.format("/register.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", 40006001, urlGuid, "")
                .trim(), urlBuilder.getShortConnServers());
        AppLogger.info("Main_NetworkService", "设备注册, deviceRegister 请求url = " + urlList + " params = " + params);
        ngnService.sendPostRequest(6001, urlList, urlBuilder.buildRequestHeaders(40006001, guid, ""), params, resultCallback);

    }

    /**
     * Encodes the mid bytes with DeviceInfoUtils.deflateAndEncrypt and writes the resulting text
     * to the file. It returns false without writing when storage is unmounted, the mid is empty or
     * the encoding comes back empty, and it also returns false if anything throws.
     */
    public boolean writeMidFile(String mid, File file) {
        if (!AppUtils.isExternalStorageMounted()) {
            return false;
        }

        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        try {
            String data = DeviceInfoUtils.deflateAndEncrypt(mid.getBytes());
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            return AppUtils.writeBytesToFile(file, data.getBytes(), false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The shared instance is created the first time instance is read.
     */
    public interface DeviceRegisterHolder {
        DeviceRegister instance = new DeviceRegister(null);
    }

}
