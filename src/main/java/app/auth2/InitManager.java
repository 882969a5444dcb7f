/*
 * Runs the app's one-time startup wiring: it restores a cached guid, queues guid, mid, NGN and
 * policy work on other singletons' handlers, loads the stored company config, and subscribes
 * HighAvailService's observers to network, company-config and strategy LiveData. init() checks the
 * initialized flag on entry but sets it only as its last step. A call that throws partway
 * therefore leaves the flag false, and the next call repeats every step. Most work is posted or
 * delayed rather than run inline, so init() returns before guid, mid, config refresh or the NGN
 * engine are ready.
 */
package app.auth2;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.assistant.api.Assistant;

import app.companyconfig.CompanyConfigManager;
import app.companyconfig.PolicyConfigLoader;
import app.companyconfig.StrategyConfigParser;
import app.core2.JsonUtils;
import app.log.AppLogger;
import app.report.DeviceInfoReporter;
import enums.LocalStore;
import enums.ConnectState;
import app.ngn.NgnInitTask;
import app.ngn.NgnService;
import framework.config.ConfigReader;
import framework.config.Framework;
import license2.LicenseManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InitManager {

    /**
     * Read at the start of init() and set at its end, so a second successful call posts no tasks
     * and adds no observers.
     */
    public boolean initialized = false;

    public void init() {
        AppLogger.info("Main_InitLoadManager", "InitLoadManager初始化了吗? " + initialized);
        if (initialized) {
            return;
        }
        AppLogger.info("Main_InitLoadManager", "以下服务将启动：guid, mid, 全局配置，高可用服务，设备信息上报");
        // guid
        GuidManager guidManager = GuidManager.GuidManagerHolder.instance;
        AppLogger.info("Main_GuidManager", "init: ");
        // An already-initialized guid skips both the cached-value lookup and posting GuidInitTask.
        if (guidManager.guidInitialized) {
            AppLogger.info("Main_GuidManager", "Guid 已初始化，不再初始化");
        } else {
            LocalStore store = LocalStore.Holder.INSTANCE;
            boolean hasInit = store.isGuidInitialized();
            String guid = store.getGuid();
            AppLogger.info("Main_GuidManager", "hasInit = " + hasInit + ", guid = " + guid);
            // The stored guid is used only when the stored flag is set and the value is non-empty,
            // and it is upper-cased, so "ab12" becomes "AB12". GuidInitTask is posted below
            // whether or not a cached value was found.
            if (hasInit && !TextUtils.isEmpty(guid)) {
                guidManager.guid = guid.toUpperCase();
                guidManager.guidInitialized = true;
            }
            AppLogger.info("Main_GuidManager", "asyncGuidInfo: ");
            guidManager.initHandler.post(new GuidInitTask(guidManager));
        }
        // mid
        DeviceRegister deviceRegister = DeviceRegister.DeviceRegisterHolder.instance;
        deviceRegister.workHandler.post(new MidSaveTask(deviceRegister));
        // 企业配置
        CompanyConfigManager configManager = CompanyConfigManager.InstanceHolder.instance;
        LocalStore store = LocalStore.Holder.INSTANCE;
        String companyConfig = store.getCompanyConfig();
        AppLogger.info("Main_CompanyConfig", "init: config is null ? " + TextUtils.isEmpty(companyConfig));
        // The flag is reset before the stored config is loaded. postValue delivers to observers
        // later on the main thread, not during this call.
        configManager.configChanged.postValue(Boolean.FALSE);
        if (!TextUtils.isEmpty(companyConfig)) {
            configManager.loadServerConfig(companyConfig);
        }
        // A message with what 1001 goes to the config handler with a 30000 ms delay, so it runs 30
        // seconds after init.
        Message message = configManager.handler.obtainMessage();
        message.what = 1001;
        configManager.handler.sendMessageDelayed(message, 30000);
        // 高可用服务
        HighAvailService highAvailService = HighAvailService.Holder.INSTANCE;
        String clientIP = store.prefs.getString("key_high_avail_ip", "");
        AppLogger.info("Main_HighAvailService",
                "init: clientIP = " + clientIP + "， isLoadConfig = " + configManager.hasServerConfig());
        // hasServerConfig() is evaluated after loadServerConfig above, so a config loaded from
        // storage in this call counts. A client IP request is made only when an IP was already
        // stored.
        if (!TextUtils.isEmpty(clientIP) && configManager.hasServerConfig()) {
            highAvailService.requestClientIp();
        }
        // The first access to NetworkReceiver.Holder.INSTANCE constructs the receiver and
        // registers it for connectivity broadcasts. These observers are added with observeForever
        // and are not removed anywhere in init().
        NetworkReceiver.Holder.INSTANCE.connectionState.observeForever(highAvailService.networkObserver);
        configManager.configChanged.observeForever(highAvailService.companyConfigObserver);
        StrategyConfigParser stateManager = StrategyConfigParser.SingletonHolder.instance;
        stateManager.setPriorityChanged.observeForever(highAvailService.setListStrategyObserver);
        stateManager.requestDone.observeForever(highAvailService.ioaConfigObserver);
        // 设备信息上报
        DeviceInfoReporter.Holder.instance.scheduleReport(30000L, "启动30S");
        // 服务器证书策略 (6638): first request now, then on its own timer
        PolicyConfigLoader.ConfigHolder.instance.handler.sendEmptyMessage(1);
        // 启动ngn引擎
        NgnService ngnService = NgnService.ServiceHolder.instance;
        // A connected engine keeps CONNECT_SUCCESS; any other state is reset to INIT before the
        // init task is considered.
        if (ngnService.state != ConnectState.CONNECT_SUCCESS) {
            ngnService.state = ConnectState.INIT;
        }
        // While reconnecting, no NgnInitTask is posted and only an error is logged.
        if (ngnService.reconnecting) {
            AppLogger.error("NGN_NgnService", "NGNCore已初始化");
        } else {
            ngnService.handler.post(new NgnInitTask(ngnService));
        }
        Assistant assistant = Assistant.get();
        ConfigReader configReader = Framework.Defaults.defaultInstance.reader;
        // The debug flag decides the assistant's open switch, and that switch decides at the end
        // of init() whether this listener is registered.
        assistant.setOpen(configReader.isDebug());
        assistant.setUseNetLibType(1);
        LicenseManager baseInfoService = assistant.getBaseInfoService();
        // The listener reads every value when it is invoked, not when init() runs, so the map
        // reflects state at report time.
        LicenseManager.LicenseListener licenseListener = new LicenseManager.LicenseListener() {
            @Override
            public void loadLicenses(LinkedHashMap<String, String> extras) {
                // Any Throwable stops the remaining puts, and the entries already added stay in
                // the map.
                try {
                    // guid
                    extras.put("guid", GuidManager.GuidManagerHolder.instance.getGuid());
                    // mid
                    DeviceRegister deviceRegister = DeviceRegister.DeviceRegisterHolder.instance;
                    extras.put("mid", deviceRegister.getMid());
                    //buildNo
                    extras.put("buildNo", String.valueOf(configReader.getBuildNo()));
                    //服务器
                    LocalStore store = LocalStore.Holder.INSTANCE;
                    extras.put("服务器IP", store.getIp());
                    extras.put("服务器Port", String.valueOf(store.getPort()));
                    // 企业配置
                    extras.put("企业配置", store.getCompanyConfig());
                    // 高可用客户端出口IP
                    String clientIP = store.prefs.getString("key_high_avail_ip", "");
                    extras.put("高可用客户端出口IP", clientIP);
                    // 高可用获取到的 登录/合规检测服务地址
                    List<String> serverList = new ArrayList<>();
                    // The cached list is copied under the same lock HighAvailService uses for its
                    // cache. A missing "InternalSvr" entry leaves an empty list, which is still
                    // serialized and stored.
                    synchronized (HighAvailService.cacheLock) {
                        List<String> list = HighAvailService.serverUrlCache.get("InternalSvr");
                        if (list != null) {
                            serverList.addAll(list);
                        }
                    }
                    extras.put("登录/合规检测服务地址", JsonUtils.toJson(serverList));
                    // 设备注册/授权状态
                    extras.put("设备是否注册", deviceRegister.isRegistered() ? "已注册" : "未注册");
                    DeviceAuthManager authManager = DeviceAuthManager.Holder.INSTANCE;
                    extras.put("设备是否授权", authManager.isAuthorized() ? "已授权" : "未授权");
                    // 合规检测配置
                    extras.put("合规检测配置", store.prefs.getString("140_config", ""));
                    // NGN策略配置
                    extras.put("NGN策略配置", store.prefs.getString("KEY_NGN_POLICY_DATA", ""));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };
        // With the switch off, the listener is only logged as skipped and is never added.
        if (!Assistant.get().isOpen()) {
            Log.i("BaseInfoService", "开关状态关闭，不设置基础信息的监听器");
        } else if (!baseInfoService.listeners.contains(licenseListener)) {
            baseInfoService.listeners.add(licenseListener);
        }

        // Set only after every step above has completed without throwing.
        initialized = true;
    }

    /**
     * Interface fields are implicitly static final, so one InitManager is created when Holder is
     * first accessed.
     */
    public interface Holder {
        InitManager INSTANCE = new InitManager();
    }
}
