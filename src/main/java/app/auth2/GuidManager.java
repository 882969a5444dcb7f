/*
 * Produces a device GUID and keeps it in memory, in LocalStore and in three encoded files on
 * external storage. getOldGuid prefers the stored value, then the files, and generates a GUID from
 * hardware and build properties only when none is found; saveGuid writes the chosen value
 * everywhere. GuidInitTask does this work and sends message 1000 to resultHandler, which sets guid
 * and guidInitialized on the main thread and runs every callback queued by getGuidAsync. getGuid
 * returns whatever is cached or stored, without waiting for that initialization.
 */
package app.auth2;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.codec.Base64Util;
import app.codec.DeviceInfoUtils;
import app.log.AppLogger;
import app.util2.AppUtils;
import enums.LocalStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuidManager {

    /**
     * Callbacks waiting for initialization. They are guarded by callbackLock, added by
     * getGuidAsync, and drained once when message 1000 arrives.
     */
    public List<GuidCallback> pendingCallbacks = new ArrayList<>();
    public final Object callbackLock = new Object();
    /**
     * Set only on the main thread when message 1000 arrives; once it is true, getGuidAsync answers
     * at once instead of queuing.
     */
    public boolean guidInitialized = false;
    public String guid = "";
    public String guidFileName = ".com.tencent.ioa.ioa_info_id.config";
    /**
     * These paths are instance fields resolved when the singleton is built; getOldGuid tries
     * sdcard, shared and package-named paths in that order.
     */
    public String sdcardGuidPath = Environment.getExternalStorageDirectory().getPath() +
            "/" + guidFileName;//sd卡挂载点
    public String sharedDirGuidPath = Environment.getExternalStorageDirectory().getPath() +
            "/tencent/" + guidFileName;
    public String ioaGuidPath = Environment.getExternalStorageDirectory().getPath() + "/"
            + ContextHolder.application.getPackageName() + "/"
            + guidFileName;// 包名

    /**
     * Backed by the "guid-init" thread started in the constructor.
     */
    public Handler initHandler;
    public Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppLogger.info("Main_GuidManager", "handleMessage: ");
            if (msg == null) {
                AppLogger.info("Main_GuidManager", "msg is null.");
                return;
            }
            switch (msg.what) {
                case 1000: {
                    AppLogger.info("Main_GuidManager", "MSG_GUID_INIT  mGuidInit = " + guidInitialized);
                    guid = (String) msg.obj;
                    guidInitialized = true;
                    AppLogger.info("Main_GuidManager", "sendGuidInitResult: ");
                    List<GuidCallback> callbacks;
                    // The list is copied and cleared under the lock, and the callbacks run after
                    // the lock is released. A callback can therefore call getGuidAsync without
                    // blocking, and each queued callback fires only once.
                    synchronized (callbackLock) {
                        callbacks = new ArrayList<>(pendingCallbacks);
                        pendingCallbacks.clear();
                    }
                    if (callbacks.isEmpty()) {
                        AppLogger.info("Main_GuidManager", "guid callback is empty");
                    } else {
                        AppLogger.info("Main_GuidManager", "size = " + callbacks.size());
                        for (GuidCallback callback : callbacks) {
                            callback.onResult(guid);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Private, so the only instance is the one in GuidManagerHolder.
     */
    private GuidManager() {
        AppLogger.debug("Main_GuidManager", "GuidManager() called");
        AppLogger.info("Main_GuidManager", "PATH_SDCARD = " + sdcardGuidPath + ", PATH_SHARED = " + sharedDirGuidPath + ", PATH_IOA = " + ioaGuidPath);
        IThreadPool threadPool = ServiceManager.with(ContextHolder.context).getService(IThreadPool.class);
        HandlerThread thread = threadPool.newHandlerThread("guid-init", Process.THREAD_PRIORITY_DEFAULT);
        thread.start();
        initHandler = new Handler(thread.getLooper());
    }

    /**
     * The stored GUID is used directly only when the init flag is set and the value is non-empty.
     * Otherwise the first non-empty file value replaces it, and genGuid runs only if the result is
     * still empty. For example, with the flag false, "X" stored and no files, the method returns
     * "X" (logged as coming from file) rather than a new GUID.
     */
    public static String getOldGuid(GuidManager guidManager) {
        AppLogger.info("Main_GuidManager", "getOldGuid: ");
        LocalStore store = LocalStore.Holder.INSTANCE;
        boolean hasGuid = store.isGuidInitialized();
        String oldGuid = store.getGuid();
        // 优先从数据库取
        if (!hasGuid || TextUtils.isEmpty(oldGuid)) {
            // 从小文件取
            if (AppUtils.isExternalStorageMounted()) {
                List<File> fileList = new ArrayList<>();
                fileList.add(new File(guidManager.sdcardGuidPath));
                fileList.add(new File(guidManager.sharedDirGuidPath));
                fileList.add(new File(guidManager.ioaGuidPath));
                String guid = "";
                for (File file : fileList) {
                    guid = guidManager.readGuidFromFile(file);
                    if (!TextUtils.isEmpty(guid)) {
                        oldGuid = guid;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(oldGuid)) {
                    AppLogger.info("Main_GuidManager", "get guid from file");
                } else {
                    oldGuid = guidManager.genGuid();
                }
            } else {
                AppLogger.info("Main_GuidManager", "no sdcard, gen guid");
                oldGuid = guidManager.genGuid();
            }

        }
        return oldGuid;
    }

    /**
     * Returns the upper-cased decoded GUID. It returns the empty string when storage is unmounted,
     * the file is missing or empty, decoding yields nothing, or an exception occurs.
     */
    private String readGuidFromFile(File file) {
        AppLogger.info("Main_GuidManager", "readGuidFromFile: ");
        if (!AppUtils.isExternalStorageMounted()) {
            AppLogger.info("Main_GuidManager", "no sdcard.");
            return "";
        }
        if (!file.exists()) {
            AppLogger.info("Main_GuidManager", "file noe exists");
            return "";
        }
        String guid;
        try {
            byte[] aesGuid = AppUtils.readFileBytes(file);
            if (AppUtils.isEmptyBytes(aesGuid)) {
                guid = "";
            } else {
                AppLogger.info("Main_GuidManager", "aesGuid = " + new String(aesGuid));
                String decryptData = DeviceInfoUtils.decodeAndInflate(aesGuid);
                AppLogger.info("Main_GuidManager", "decryptData = " + decryptData);
                if (!TextUtils.isEmpty(decryptData)) {
                    AppLogger.info("Main_GuidManager", "decryptData is not null.");
                    guid = decryptData.toUpperCase();
                } else {
                    guid = "";
                }
            }
        } catch (Exception e) {
            guid = "";
            AppLogger.error("Main_GuidManager", "readGuidFromFile : " + e.getMessage());
        }
        AppLogger.info("Main_GuidManager", "guid = " + guid);
        return guid;
    }

    /**
     * Concatenates Android ID, MAC, Bluetooth address, brand, screen width and height, device,
     * radio version and model. It then strips ':', ',', '_' and '-', upper-cases the text, and
     * returns its MD5 in upper case.
     */
    public String genGuid() {

        AppLogger.info("Main_GuidManager", "genGuid: ");
        String androidId = DeviceInfoUtils.getAndroidId(ContextHolder.application); //安卓id
        String mac = DeviceInfoUtils.getMacAddress(ContextHolder.application); // mac地址
        String bluetoothMac = DeviceInfoUtils.getBluetoothAddress(ContextHolder.application); // bluetoothMac地址
        String brand = Build.BRAND; // 手机品牌

        DisplayMetrics displayMetrics = ContextHolder.application.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels; // 屏幕宽度

        int screenHeight = displayMetrics.heightPixels; // 屏幕高度

        String device = Build.DEVICE; // 设备名称

        String radioVersion = Build.getRadioVersion(); // 无线电固件版本

        String modelName = DeviceInfoUtils.getModel(); // 机型
        AppLogger.info("Main_GuidManager", "androidId = " + androidId + "， mac = " + mac
                + "， bluetoothMac = " + bluetoothMac + "， brand = " + brand + "， screenWidth = "
                + screenWidth + "， screenHeight = " + screenHeight + ", device = " + device
                + ", radioVersion = " + radioVersion + ", modelName = " + modelName);
        // A null part is concatenated as the text "null". For example, a null radio version adds
        // "NULL" after upper-casing, and a MAC of "aa:bb" contributes "AABB".
        String src = androidId + mac + bluetoothMac + brand + screenWidth
                + screenHeight + device + radioVersion + modelName;
        String randomStr = src.replace(":", "");
        randomStr = randomStr.replace(",", "");
        randomStr = randomStr.replace("_", "");
        randomStr = randomStr.replace("-", "");
        randomStr = randomStr.toUpperCase();
        AppLogger.info("Main_GuidManager", "src = " + src);
        AppLogger.info("Main_GuidManager", "randomStr = " + randomStr);
        String guid = Base64Util.md5(randomStr).toUpperCase();
        AppLogger.info("Main_GuidManager", "md5 guid = " + guid);
        // If MD5 returns empty, the first 32 characters of the stripped, upper-cased source are
        // used instead.
        if (TextUtils.isEmpty(guid)) {
            AppLogger.info("Main_GuidManager", "md5 guid is null.");
            guid = randomStr.substring(0, 32);
        }
        AppLogger.info("Main_GuidManager", "guid = " + guid + ", guid length = " + guid.length());
        return guid;
    }

    /**
     * When the in-memory GUID is empty, falls back to the stored value and caches it. Before
     * initialization, with nothing stored, it returns the empty string.
     */
    public String getGuid() {
        AppLogger.info("Main_GuidManager", "getGuid: mGuid = " + guid);
        if (TextUtils.isEmpty(guid)) {
            guid = LocalStore.Holder.INSTANCE.getGuid();
        }
        return guid;
    }

    /**
     * Calls back at once on the caller's thread when initialized. Otherwise it queues the callback
     * for the main thread, skipping one already queued by equals.
     */
    public void getGuidAsync(GuidCallback callback) {

        AppLogger.info("Main_GuidManager", "getGuidAsync: mGuidInit = " + guidInitialized);
        if (guidInitialized) {
            callback.onResult(guid);
        } else {
            synchronized (callbackLock) {
                if (!pendingCallbacks.contains(callback)) {
                    pendingCallbacks.add(callback);
                }
            }
        }
    }

    /**
     * Upper-cases the GUID, caches it in memory, writes all three files, then writes the value and
     * the init flag to the prefs. Each result is only logged, an empty GUID is ignored, and
     * guidInitialized is left for message 1000 to set.
     */
    public void saveGuid(String guid) {
        if (TextUtils.isEmpty(guid)) {
            AppLogger.info("Main_GuidManager", "saveGuid guid is null");
            return;
        }
        guid = guid.toUpperCase();
        this.guid = guid;
        AppLogger.info("Main_GuidManager", "saveGuid guid = " + guid);
        boolean sdcardRes = saveGuidToFile(guid, new File(sdcardGuidPath));
        boolean sharedDirRes = saveGuidToFile(guid, new File(sharedDirGuidPath));
        boolean ioaRes = saveGuidToFile(guid, new File(ioaGuidPath));
        LocalStore store = LocalStore.Holder.INSTANCE;
        AppLogger.info("Main_MainDao", "setGuidData guidData = " + guid);
        boolean daoRes = store.prefs.putString("key_guid_data", guid);
        AppLogger.info("Main_MainDao", "setGuidInit guidInit = true");
        boolean initRes = store.prefs.putBoolean("key_guid_init", true);
        AppLogger.info("Main_GuidManager", "sdcardRes = " + sdcardRes
                + ", sharedDirRes = " + sharedDirRes
                + ", ioaRes = " + ioaRes
                + "， daoRes = " + daoRes
                + "， initRes = " + initRes);
    }

    /**
     * Writes the text from deflateAndEncrypt of the GUID bytes, the form readGuidFromFile decodes;
     * unmounted storage, an empty GUID, empty encoding or any exception returns false.
     */
    public boolean saveGuidToFile(String guid, File file) {
        AppLogger.info("Main_GuidManager", "saveGuidToFile: ");
        if (!AppUtils.isExternalStorageMounted()) {
            AppLogger.info("Main_GuidManager", "no sdcard.");
            return false;
        }
        if (TextUtils.isEmpty(guid)) {
            AppLogger.info("Main_GuidManager", "guid is null.");
            return false;
        }

        try {
            String data = DeviceInfoUtils.deflateAndEncrypt(guid.getBytes());
            if (TextUtils.isEmpty(data)) {
                AppLogger.info("Main_GuidManager", "base64Data is null.");
                return false;
            }
            boolean isSuccess = AppUtils.writeBytesToFile(file, data.getBytes(), false);
            AppLogger.info("Main_GuidManager", "isSuccess = " + isSuccess
                    + ", data = " + data);
            return isSuccess;
        } catch (Exception e) {
            AppLogger.error("Main_GuidManager", "saveGuidToFile : " + e.getMessage());
        }
        return false;
    }

    /**
     * Receives the GUID once initialization completes, or right away if it already has.
     */
    public interface GuidCallback {
        void onResult(String guid);
    }

    /**
     * The singleton is created the first time instance is read.
     */
    public interface GuidManagerHolder {
        GuidManager instance = new GuidManager();
    }
}
