/*
 * Application subclass that sets up process-wide services across the framework's startup hooks.
 * attachBaseContext installs the reader from initFrameworkBase into the shared default Framework.
 * preInit installs the Java crash handler, a native crash catcher only when a debug config allows
 * it, and the activity lifecycle callbacks. onCreate creates the logger, points the SM context at
 * the app, builds the KeyManager and checks its key file against keys made from stored values and
 * a persisted UUID, then attaches the app state manager. Activity counts and state listeners are
 * forwarded to the AppStateManager singleton.
 */
package com.tencent.temm.basemodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import appstate.AppStateManager;
import app.codec.DeviceInfoUtils;
import app.auth2.CommonUtils;
import app.crash.JavaCrashHandler;
import app.crash.NativeCrashListener;
import lifecycle2.ActivityStateListener;
import app.log.AppLogger;
import app.log.XlogInitializer;
import app.util2.AppUtils;

import com.tencent.qapmsdk.crash.util.NativeCrashCatcher;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.tmf.android.application.TApplication;
import com.tenpay.utils.SMKeyManUtils;
import com.tenpay.utils.SMUtils;

import sm.KeyManager;
import sm.SmContext;
import sm.SmStorage;

import framework.config.ConfigReader;
import framework.config.Framework;
import framework.config.FrameworkInitConfig;
import framework.config.ModuleConfigCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class TemmApplication extends TApplication {
    public static final String TAG = TemmApplication.class.getSimpleName();

    /**
     * Reads the count kept by the AppStateManager singleton, which onCreate attaches to this
     * application and whose lifecycle callbacks preInit registers.
     */
    public int getActivityCount() {
        return AppStateManager.getInstance().getActivityCount();
    }

    /**
     * Subclasses can override this: the default anonymous ConfigReader overrides nothing, and
     * whatever is returned becomes the shared Framework's reader in attachBaseContext.
     */
    public ConfigReader initFrameworkBase() {
        return new ConfigReader() {};
    }

    @Override
    public void attachBaseContext(Context base) {
        // Every Throwable is printed and swallowed. If initFrameworkBase or setConfigCenter throws,
        // super.attachBaseContext is skipped.
        try {
            // The default Framework instance is process-wide; onCreate later reads its config
            // center for the logger settings.
            Framework framework = Framework.Defaults.defaultInstance;
            ConfigReader configReader = initFrameworkBase();
            // framework.reader is assigned before setConfigCenter runs, so it already sees it
            // set.
            framework.reader = configReader;
            configReader.setConfigCenter(framework.config);
            super.attachBaseContext(base);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        Context context = TApplication.getApplication().getApplicationContext();
        XlogInitializer logger = AppLogger.delegate;
        // Create the log backend once, taking its flag from the framework init config
        if (logger == null) {
            // The recheck under the AppLogger class lock stops two threads that both saw null from
            // each creating an XlogInitializer, while the unlocked read above skips locking once
            // it exists.
            synchronized (AppLogger.class) {
                if (AppLogger.delegate == null) {
                    ModuleConfigCenter configCenter = Framework.Defaults.defaultInstance.config;
                    FrameworkInitConfig initConfig = (FrameworkInitConfig) configCenter.getConfig("__frm_init");
                    // With nothing registered under "__frm_init", a default built with true is
                    // stored there, so later lookups get this same object.
                    if (initConfig == null) {
                        initConfig = new FrameworkInitConfig(true);
                        configCenter.putConfig("__frm_init", initConfig);
                    }
                    // TextUtils.isEmpty(null) is true, so logKey is always the literal string.
                    String logKey = TextUtils.isEmpty(null) ? "305bec5e506f0eabf6ed29368ace687d23693f9e574ed88a1dc5734aeba19ccd40ca27cc03fc06a778792b14d6fe025ae2b0e865109509c01e5fbcd42cd24041" : null;
                    long startTime = System.currentTimeMillis();
                    AppLogger.delegate = new XlogInitializer();
                    AppLogger.delegate.init(context, logKey, initConfig.mDebug);
                    AppLogger.info("ColorLog", "ColorLog init success, used " + (System.currentTimeMillis() - startTime) + " ms");
                }
            }
        }

        super.onCreate();
        // The SM context's context and path must be set before the KeyManager below is first
        // built, since it is constructed from them. The path is external storage, then the package
        // name, then sm_ioa, for example /sdcard/com.example.app/sm_ioa.
        SmContext smContext = SmContext.Holder.INSTANCE;
        Context appContext = TApplication.getApplication().getApplicationContext();
        smContext.context = appContext;
        smContext.path = Environment.getExternalStorageDirectory().getPath() + "/" + appContext.getPackageName() + "/sm_ioa";
        SMUtils.a(appContext);
        AppLogger.info("TSMProxyService", "init: SMUtils isLoadOK = " + SMUtils.a + ", SDK Version: smVersion = " + SMUtils.a(appContext).version());
        SMKeyManUtils.a(appContext);
        AppLogger.info("TSMProxyService", "init: SMKeyManUtils isLoadOK4KeyManUtils = " + SMKeyManUtils.a);
        String user = SmStorage.read("ioa_user000");
        String password = SmStorage.read("ioa_pwd000");
        String defaultUuid = null;
        String extraKey = null;
        Context smAppContext = smContext.context;
        String kmsPath = smContext.path;
        // Lazy singleton with the same double-checked locking as the logger; an existing instance
        // keeps the context and path it was built with.
        if (KeyManager.instance == null) {
            synchronized (KeyManager.class) {
                if (KeyManager.instance == null) {
                    KeyManager.instance = new KeyManager(smAppContext, kmsPath);
                }
            }
        }
        KeyManager keyManager = KeyManager.instance;
        // Key parts keep a fixed order: user, password and extraKey, each only when non-empty,
        // then the UUID always last. With user "u1" and an empty password, the array is ["u1",
        // uuid].
        ArrayList keyParts = new ArrayList();
        if (!TextUtils.isEmpty(user)) {
            keyParts.add(user);
        }
        if (!TextUtils.isEmpty(password)) {
            keyParts.add(password);
        }
        if (!TextUtils.isEmpty(extraKey)) {
            keyParts.add(extraKey);
        }
        SharedPreferences sharedPreferences = keyManager.context.getSharedPreferences("sharedpref_name", 0);
        // The default is null, so a first run gets null, makes a random UUID and stores it with
        // commit(), which writes synchronously; later launches read back the same value.
        String uuid = sharedPreferences.getString("sharedpref_uuid", defaultUuid);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("sharedpref_uuid", uuid).commit();
        }
        keyParts.add(uuid);
        Object[] keyArray = keyParts.toArray();
        // Only a result of 0 stores the key array in the manager; any other result leaves its keys
        // as they were and is only logged.
        int checkResult = keyManager.smContext.checkKmsFile(keyArray, keyManager.kmsPath);
        boolean keyManagerOk = false;
        if (checkResult == 0) {
            keyManager.keys = keyArray;
            keyManagerOk = true;
        }
        AppLogger.info("TSMProxyService", "init: SMKeyManager isKeyManagerOK = " + keyManagerOk);
        AppStateManager.getInstance().attach(this);
    }

    @Override
    public void preInit() {
        super.preInit();
        CommonUtils.application = this;
        Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler());
        boolean enableNativeCatcher = false;

        try {
            // The native catcher is turned on only when debug.config decodes to JSON whose
            // native_catcher_switch is "true" in any case and whose expiry_date, a yyyyMMdd
            // integer, is not before today; yyyyMMdd numbers sort like calendar days. A missing
            // expiry_date gives "", Integer.valueOf throws, and the catch leaves the catcher off,
            // as any read, decode or JSON failure does.
            File file = new File(AppUtils.getExternalFilesDirRoot(ContextHolder.context), "debug.config");
            if (file.exists()) {
                byte[] bytes = AppUtils.readFileBytes(file);
                if (!AppUtils.isEmptyBytes(bytes)) {
                    String content = DeviceInfoUtils.decodeAndInflate(bytes);
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject config = new JSONObject(content);
                        int expiryDate = Integer.valueOf(config.optString("expiry_date", "")).intValue();
                        int today = Integer.valueOf(AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd")).intValue();
                        if (today <= expiryDate && "true".equalsIgnoreCase(config.optString("native_catcher_switch",""))) {
                            enableNativeCatcher = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (enableNativeCatcher) {
            new NativeCrashCatcher(CommonUtils.application).init(new NativeCrashListener());
        }

        // The manager may hand back null, and then nothing is registered.
        ActivityLifecycleCallbacks callbacks = AppStateManager.getInstance().getLifecycleCallbacks();
        if (callbacks != null) {
            registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * The AppStateManager singleton keeps the listener; pair each registration with
     * removeTemmAppStateListener.
     */
    public void regTemmAppStateListener(ActivityStateListener listener) {
        AppStateManager.getInstance().addListener(listener);
    }

    public void removeTemmAppStateListener(ActivityStateListener listener) {
        AppStateManager.getInstance().removeListener(listener);
    }

}
