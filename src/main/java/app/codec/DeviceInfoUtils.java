/*
 * Gathers device details such as ROM version, model, device name, Android ID, MAC and Bluetooth
 * addresses. It also packs request bodies by deflating, AES-encrypting and Base64-encoding them,
 * and unpacks responses in reverse. The ID getters share one lookup order: a static cache field,
 * then stored preferences, then a fresh system read under a lock. Each access is logged through
 * PrivacyLogger, except a fresh read. Property lookups swallow errors and return empty or fallback
 * strings rather than throwing.
 */
package app.codec;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.tmf.android.application.ContextHolder;

import app.device.DeviceInfoCache;
import app.device.MacCache;
import app.log3.TextBuilders;
import privacy.PrivacyLogger;
import privacy.PrivacyPreferences;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtils {

    /**
     * Both directions share this key and IV, and each must encode to 16 UTF-8 bytes for AES-128 in
     * CBC mode. decodeAndInflate only works on data packed with these same values.
     */
    private static final String SEED = "AES_KEY_16_BYTES";
    private static final String IV = "AES_IV_16_BYTES_";

    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection. Any Throwable, such
     * as a missing class or method, gives an empty string, and so does a null result.
     */
    public static String getSystemProperty(String key) {
        String s = "";
        try {
            Class clzss = Class.forName("android.os.SystemProperties");
            Method method = clzss.getMethod("get", String.class);
            method.setAccessible(true);
            Object result = method.invoke(null, key);
            if (result != null) {
                s = (String) result;
            }
        } catch (Throwable localThrowable) {
        }
        return s;
    }

    /**
     * Runs the getprop shell command and returns its first output line. An exception gives an
     * empty string, but a command with no output gives null from readLine.
     */
    public static String getShellProperty(String key) {
        String s = "";
        Process process = null;

        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec("getprop " + key);
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(inputStreamReader);
            s = br.readLine();
        } catch (Exception e) {
        } finally {
            if (process != null) {
                // The child process is destroyed in every case, so it does not linger after only
                // its first line was read.
                process.destroy();
            }
        }

        return s;
    }

    /**
     * Picks a ROM version property by manufacturer, and the first substring match in the chain
     * wins. Unknown makers fall back to the display build ID. Returns null when the manufacturer
     * is empty; the property reads themselves return empty strings rather than throwing.
     */
    public static String getRomVersion() {
        try {
            String ret = "";
            String brand = android.os.Build.MANUFACTURER;
            if (TextUtils.isEmpty(brand)) {
                return null;
            }

            // A fixed English locale keeps the substring tests independent of the device locale.
            brand = brand.toLowerCase(Locale.ENGLISH);

            if (brand.contains("huawei")) { // 华为
                ret = getSystemProperty("ro.build.version.emui");
            } else if (brand.contains("xiaomi")) { // 小米
                ret = getSystemProperty("ro.miui.ui.version.name");
            } else if (brand.contains("gionee")) { // 金立
                String gnRomVersionNum = getSystemProperty("ro.gn.extvernumber");
                if (!TextUtils.isEmpty(gnRomVersionNum)) {
                    ret = gnRomVersionNum;
                } else {
                    ret = getSystemProperty("ro.build.display.id");
                }
            } else if (brand.contains("vivo")) {//vivo手机
                String osName = getSystemProperty("ro.vivo.os.name");
                String osVersion = getSystemProperty("ro.vivo.os.version");
                // OS name and version must both be non-empty and are joined as name_version;
                // otherwise the display ID property is used.
                if (!TextUtils.isEmpty(osName) && !TextUtils.isEmpty(osVersion)) {
                    ret = osName + "_" + osVersion;
                } else {
                    ret = getSystemProperty("ro.vivo.os.build.display.id");
                }
            } else if (brand.contains("meizu")) {// 魅族
                ret = getSystemProperty("ro.build.display.id");
            } else if (brand.contains("lenovo")) { // 联想
                String lvpVersion = getSystemProperty("ro.lenovo.lvp.version");
                if (!TextUtils.isEmpty(lvpVersion)) {
                    // Only the part before the first underscore is kept, so A_B gives A. A value
                    // starting with an underscore gives an empty part, and the incremental build
                    // version is used instead.
                    String[] versions = lvpVersion.split("_");
                    if (versions != null && versions.length > 0) {
                        ret = versions[0];
                    }
                }
                if (TextUtils.isEmpty(ret)) {
                    ret = getSystemProperty("ro.build.version.incremental");
                }
            } else if (brand.contains("letv")) {    //乐视手机
                ret = getSystemProperty("ro.letv.eui");
            } else if (brand.contains("smartisan")) {   //锤子手机
                ret = getSystemProperty("ro.smartisan.version");
            } else {
                ret = getSystemProperty("ro.build.display.id");
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the model from the static cache, else from stored preferences, else from
     * DeviceInfoCache.readModel under MODEL_LOCK. An empty cached value counts as missing, so the
     * lookup repeats on the next call.
     */
    public static String getModel() {
        Context context = ContextHolder.context;
        String model;
        if (!TextUtils.isEmpty(DeviceInfoCache.model)) {
            PrivacyLogger.logAccess("DeviceInfoManager", "getModel ", null, "model", DeviceInfoCache.model, true);
            model = DeviceInfoCache.model;
        } else {
            boolean cached = PrivacyPreferences.contains(context, "model");
            boolean fetched = false;
            if (cached) {
                DeviceInfoCache.model = PrivacyPreferences.getString(context, "model");
            } else {
                // Preferences are checked again inside the lock, so a thread that waited uses any
                // value stored in the meantime instead of reading the system again.
                synchronized (DeviceInfoCache.MODEL_LOCK) {
                    if (PrivacyPreferences.contains(context, "model")) {
                        DeviceInfoCache.model = PrivacyPreferences.getString(context, "model");
                    } else {
                        DeviceInfoCache.model = DeviceInfoCache.readModel(context);
                        fetched = true;
                    }
                }
            }
            // 从系统新读取时不在此处记录
            if (!fetched) {
                PrivacyLogger.logAccess("DeviceInfoManager", "getModel ", null, "model", DeviceInfoCache.model, true);
            }
            model = DeviceInfoCache.model;
        }
        return model;
    }

    /**
     * Returns the first non-empty source, tried in order: the Bluetooth adapter name, the
     * device_name system setting, the persist.sys.device_name property, and last Build.BRAND, a
     * dash and getModel.
     */
    public static String getDeviceName(Context context) {
        String deviceName = "";

        try {
            // getDefaultAdapter returns null on devices without Bluetooth. The resulting exception
            // is caught and the next source is tried.
            deviceName = BluetoothAdapter.getDefaultAdapter().getName();
            if (!TextUtils.isEmpty(deviceName)) {
                return deviceName;
            }
        } catch (Exception e) {

        }

        try {
            ContentResolver resolver = context.getContentResolver();
            deviceName = android.provider.Settings.System.getString(resolver, "device_name");
            if (!TextUtils.isEmpty(deviceName)) {
                return deviceName;
            }
        } catch (Exception e) {
        }

        try {
            Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
            Object instance = null;
            Method method = propertiesClass.getDeclaredMethod("get", String.class);
            deviceName = (String) method.invoke(instance, "persist.sys.device_name");
            if (!TextUtils.isEmpty(deviceName)) {
                return deviceName;
            }
        } catch (Exception e) {
        }

        deviceName = TextBuilders.newBuilder("")
                .append(Build.BRAND).append("-").append(getModel())
                .toString();
        return deviceName;
    }

    /**
     * Same three-level lookup as getModel, keyed by android_id and guarded by ANDROID_ID_LOCK.
     * Whatever the system read gives is returned as is.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId;
        if (!TextUtils.isEmpty(DeviceInfoCache.androidId)) {
            PrivacyLogger.logAccess("DeviceInfoManager", "Settings.Secure.getString ", null, "android_id", DeviceInfoCache.androidId, true);
            androidId = DeviceInfoCache.androidId;
        } else {
            boolean cached = PrivacyPreferences.contains(context, "android_id");
            boolean fetched = false;
            if (cached) {
                DeviceInfoCache.androidId = PrivacyPreferences.getString(context, "android_id");
            } else {
                synchronized (DeviceInfoCache.ANDROID_ID_LOCK) {
                    if (PrivacyPreferences.contains(context, "android_id")) {
                        DeviceInfoCache.androidId = PrivacyPreferences.getString(context, "android_id");
                    } else {
                        DeviceInfoCache.androidId = DeviceInfoCache.readAndroidId(context);
                        fetched = true;
                    }
                }
            }
            if (!fetched) {
                PrivacyLogger.logAccess("DeviceInfoManager", "Settings.Secure.getString ", null, "android_id", DeviceInfoCache.androidId, true);
            }
            androidId = DeviceInfoCache.androidId;
        }
        return androidId;
    }

    /**
     * Same three-level lookup as getModel for the real MAC address, guarded by MAC_ADDRESS_LOCK.
     * Unlike the other getters, it never returns null or empty.
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        String macAddress;
        if (!TextUtils.isEmpty(MacCache.macAddress)) {
            PrivacyLogger.logAccess("MacManager", "getHardwareAddress class ", null, "real_mac_address", MacCache.macAddress, true);
            macAddress = MacCache.macAddress;
        } else {
            boolean cached = PrivacyPreferences.contains(context, "real_mac_address");
            boolean fetched = false;
            if (cached) {
                MacCache.macAddress = PrivacyPreferences.getString(context, "real_mac_address");
            } else {
                synchronized (MacCache.MAC_ADDRESS_LOCK) {
                    if (PrivacyPreferences.contains(context, "real_mac_address")) {
                        MacCache.macAddress = PrivacyPreferences.getString(context, "real_mac_address");
                    } else {
                        MacCache.macAddress = MacCache.readMacAddress(context);
                        fetched = true;
                    }
                }
            }
            if (!fetched) {
                PrivacyLogger.logAccess("MacManager", "getHardwareAddress class ", null, "real_mac_address", MacCache.macAddress, true);
            }
            macAddress = MacCache.macAddress;
        }
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        // Fixed default returned when every source came back empty.
        return "00:00:00:00:01:0a";
    }

    /**
     * Same three-level lookup for the Bluetooth address, guarded by BLUETOOTH_ADDRESS_LOCK. There
     * is no default, so an empty result reaches the caller.
     */
    @SuppressLint("HardwareIds")
    public static String getBluetoothAddress(Context context) {
        String bluetoothAddress;
        if (!TextUtils.isEmpty(MacCache.bluetoothAddress)) {
            PrivacyLogger.logAccess("MacManager", "getHardwareAddress class ", null, "real_bluetooth_address", MacCache.bluetoothAddress, true);
            bluetoothAddress = MacCache.bluetoothAddress;
        } else {
            boolean cached = PrivacyPreferences.contains(context, "real_bluetooth_address");
            boolean fetched = false;
            if (cached) {
                MacCache.bluetoothAddress = PrivacyPreferences.getString(context, "real_bluetooth_address");
            } else {
                synchronized (MacCache.BLUETOOTH_ADDRESS_LOCK) {
                    if (PrivacyPreferences.contains(context, "real_bluetooth_address")) {
                        MacCache.bluetoothAddress = PrivacyPreferences.getString(context, "real_bluetooth_address");
                    } else {
                        MacCache.bluetoothAddress = MacCache.readBluetoothAddress(context);
                        fetched = true;
                    }
                }
            }
            if (!fetched) {
                PrivacyLogger.logAccess("MacManager", "getHardwareAddress class ", null, "real_bluetooth_address", MacCache.bluetoothAddress, true);
            }
            bluetoothAddress = MacCache.bluetoothAddress;
        }
        return bluetoothAddress;
    }

    /**
     * A null manufacturer becomes UNKNOWN, so callers never see null.
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "UNKNOWN" : manufacturer;
    }

    /**
     * 压缩并加密
     */
    public static String deflateAndEncrypt(byte[] data) {
        // Packs a request body in three steps: deflate, then AES/CBC/PKCS5 encryption with SEED
        // and IV, then Base64 with DEFAULT flags. Those flags insert a line break every 76
        // characters and end the text with a newline. A new AesCipher per call means concurrent
        // calls share no Cipher state.
        AesCipher aesCipher = new AesCipher(SEED, IV, "AES/CBC/PKCS5PADDING");
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(data);
        // finish() marks the input complete, so the loop below emits every block and finished()
        // turns true. Without it, deflate would wait for more input and the loop would never end.
        compresser.finish();
        // The initial size is only a hint. Empty input still deflates to a short, non-empty
        // stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            // If deflating throws, data keeps the uncompressed input, and that input is what gets
            // encrypted.
            data = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                bos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        compresser.end();

        //加密
        byte[] bt;
        try {
            // PKCS5 padding always adds at least one byte and rounds up to 16. So a 20-byte
            // deflated body becomes 32 bytes, and a 32-byte one becomes 48.
            aesCipher.cipher.init(Cipher.ENCRYPT_MODE, aesCipher.key, aesCipher.iv);
            bt = aesCipher.cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            bt = null;
        }
        //base64编码后发送到服务端
        String toServer = Base64.encodeToString(bt, Base64.DEFAULT);
        return toServer;
    }

    /**
     * A request body compressed and encrypted as deflateAndEncrypt does, as bytes.
     */
    public static byte[] encodeBody(byte[] data) {
        // The Base64 text is ASCII, so the platform default charset gives the same bytes in any
        // ASCII-compatible charset.
        return deflateAndEncrypt(data).getBytes();
    }

    /**
     * 解压并解密
     */
    public static String decodeAndInflate(byte[] fromServer) {
        // Unpacks a response in the reverse order of deflateAndEncrypt: Base64 decode, decrypt
        // with the same SEED and IV, then inflate. The result is returned as text decoded with the
        // platform default charset.
        AesCipher aesCipher = new AesCipher(SEED, IV, "AES/CBC/PKCS5PADDING");
        // base64解码
        byte[] result = Base64.decode(fromServer, Base64.DEFAULT);
        //解密
        byte[] data = aesCipher.decrypt(result);
        //解压
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // A zero-byte inflate that needs more input or a dictionary cannot make progress.
                // Breaking here stops the loop from spinning on a truncated stream and keeps what
                // was inflated so far.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                bos.write(buf, 0, i);
            }
            // If inflating throws, for example on bytes that are not deflate data, data stays the
            // decrypted bytes, and those become the returned string.
            data = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                bos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //撤销分配的本机操作系统资源，并为其输入缓冲区供应商重置为其初始状态
        decompresser.end();
        return new String(data);
    }

    /**
     * Mutable holder for a time value in milliseconds; nothing in this class reads or writes it.
     */
    public static class Timestamp {
        public long millis;

    }
}
