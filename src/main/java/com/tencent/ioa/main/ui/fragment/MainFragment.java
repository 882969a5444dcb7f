/*
 * Runs the home screen of a device-security client: it builds the header, a TOTP card, a Wi-Fi
 * access card and a bottom status card, then ties compliance-config fetching, device scans and
 * tunnel state to that UI. onActivityCreated registers scanStateListener and starts a fetch;
 * onConfigFetched refreshes the Wi-Fi state and calls refreshScan, which stores the settings on
 * scanCallback and starts a full scan. Scan results come back through scanCallback.onBatch, which
 * converts them to ScanInfo rows and hands them to handleMtdScanRiskResult for reporting, the risk
 * list and, when risks remain, stopping the tunnel. scanCallback.config is the shared copy of the
 * latest settings, read later by onMessage, onResume and onHomeKey. Listeners added in
 * onActivityCreated and l are removed again in onDestroy.
 */
package com.tencent.ioa.main.ui.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.tencent.ioa.impl.R;
import com.tencent.ioa.impl.databinding.FragmentMainBinding;
import com.tencent.ioa.impl.databinding.LayoutMainCardModeSafeBinding;
import com.tencent.ioa.impl.databinding.LayoutTotpCardBinding;
import com.tencent.ioa.impl.databinding.LayoutWifiConfigCardBinding;
import com.tencent.ioa.main.MainActivity;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;
import com.tencent.ioa.main.ui.logicblock.TOTPViewModel;
import com.tencent.ioa.main.ui.logicblock.WifiConfigAccessViewModel;
import com.tencent.temm.basemodule.TemmApplication;
import com.tencent.temm.keepalive.KeepAliveService;
import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.temm.permission.ui.PermissionRequestTipsFragment;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.settings2.AccelerationState;
import app.settings2.ItemListHolder;
import app.settings2.MainViewState;
import app.settings2.UptimeTicker;

import app.companyconfig.CompanyConfigManager;
import app.compliance.ComplianceConfigFetcher;
import app.compliance.ComplianceReporter;
import app.compliance.HomeKeyMonitor;

import app.auth2.CommonUtils;
import app.auth2.NetworkReceiver;

import app.auth.LoginView;
import app.auth.SessionController;

import app.fragment.listener.FragmentCallbackAdapter;
import app.fragment.listener.NgnStateObserver;
import app.fragment.listener.ProxyOrderComparator;
import app.fragment.listener.RiskStatusRunnable;
import app.fragment.listener.WifiStatusListener;

import app.home.HomeTags;
import app.home.HelpClickListener;
import app.home.IoaCardHelper;
import app.home.NetworkNotificationObserver;
import app.home.NotificationCancelListener;
import app.home.NotificationGuideListener;
import app.home.ProfileClickListener;
import app.home.ScanClickListener;
import app.home.SyncTaskRunnable;

import app.scan.ListenerAdapter;
import app.scan.model.AttackNames;
import app.scan.model.BlackAppItemInfo;
import app.scan.model.RiskItemInfo;
import app.scan.model.RiskNames;
import app.scan.model.RiskResult;
import app.scan.model.ScanConfig;
import app.scan.model.ScanConfigList;
import app.scan.model.SystemRiskNames;

import app.ngn.AddClientTask;
import app.ngn.NgnPolicyFetcher;
import app.ngn.NgnService;
import app.ngn.RemoveClientTask;

import app.resources2.CertFetchCallback;
import app.resources2.WifiCertHelper;

import app.encrypt.HttpMethod;
import app.encrypt.NetRequest;
import app.encrypt.RequestDispatcher;

import app.dialog.SetConfirmDialog;
import app.log.AppLogger;
import app.logging.LogLevel;

import antivirus.config.ProtectionItem;
import antivirus.config.ProtectionSettings;
import antivirus.config.ScanInfo;

import auth.totp.TotpManager;

import app.crypto.keys.KeyManager;

import app.vpn.service.LogHub;

import enums.ConnectState;
import enums.LocalStore;

import license.LicenseHolder;

import lifecycle2.ActivityHolder;
import lifecycle2.ActivityStateListener;

import app.util2.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the home-key listener so that a home press while system protection is on sets
 * pendingSystemScan, which onResume turns into a system-only scan.
 */
public class MainFragment extends PermissionRequestTipsFragment implements HomeKeyMonitor.HomeKeyListener {

    private static final String TAG = "Main_MainFragment";

    /**
     * Card state written from several places: setWifiStatus resets it to 0 when the device has
     * left the stored SSID, and networkReceiver sets it to 2 once the active network is that SSID.
     */
    public WifiConfigAccessViewModel wifiConfigViewModel;

    /**
     * Backs the TOTP card inflated into firstCardLayout; f() starts it with an empty token.
     */
    public TOTPViewModel totpViewModel;

    /**
     * Created in f(), so refreshScan, replaceCard and the card helpers must not run before the
     * view exists.
     */
    public FragmentMainBinding mainBinding;

    public MainFragmentViewModel mainViewModel;

    /**
     * Created in onActivityCreated; onStart and onStop register and unregister its receiver, and
     * onDestroy clears its listener.
     */
    public HomeKeyMonitor homeKeyMonitor;

    /**
     * Kept so that onDestroy can remove the same adapter that onActivityCreated registered with
     * the application.
     */
    public ActivityStateListener appStateListener;

    /**
     * Built with no looper argument in f(), so it posts to the looper of the thread that created
     * the view; refreshSafetyState and onCount use it to get back onto that thread.
     */
    public Handler handler;

    /**
     * Snapshot of whether Wi-Fi access is allowed for the logged-in uid; onResume compares it with
     * a fresh read to detect a change and force a rescan.
     */
    public boolean wifiConfigured;

    /**
     * Set once a scan has started counting items or refreshScan found nothing to scan.
     */
    public boolean scanStarted;

    public static final int DEFAULT_STATE = 0;

    /**
     * Cleared at the start of onMessage; after that, onCount no longer switches the header to
     * DETECTING, so follow-up scans run without showing the detecting state.
     */
    public boolean detectionEnabled = true;

    /**
     * One listener object serves full scans, follow-up scans and the scan-service listener
     * registration, and carries the settings those scans were built from.
     */
    public ScanResultListener scanCallback = new ScanResultListener() {
        @Override
        public void onMessage(String message) {
            if (isDetached() || isActivityGone()) {
                return;
            }
            detectionEnabled = false;
            // The uid is re-read on each message; if Wi-Fi access is not allowed for that account,
            // no follow-up scan starts.
            String accountName = ServiceManager.with(getContext()).getService(LoginView.class).getUserInfo().uid;
            if (!LocalStore.Holder.INSTANCE.isUserWifiAllowed(accountName)) {
                return;
            }
            ProtectionSettings settings = scanCallback.config;
            // Null settings (no fetch completed yet) or both app protections off end here without
            // scanning.
            if (settings == null || (!settings.isAvProtectionEnable() && !settings.isAppSafeProtectionEnable())) {
                return;
            }
            // Example: AV on and a black-app config present gives [T_APP, blackAppConfig]; AV off
            // with app-safe on gives just the black-app config, or an empty list when
            // getBlackAppListConfig returns null.
            ArrayList<ScanConfig> scanTypes = new ArrayList<>();
            if (settings.isAvProtectionEnable()) {
                scanTypes.add(ScanConfig.createScanConfig(ScanConfig.T_APP));
            }
            ScanConfig appSafeConfig = settings.getBlackAppListConfig();
            if (appSafeConfig != null) {
                scanTypes.add(appSafeConfig);
            }
            // A missing scan service skips the scan silently.
            IMTDScanService manager = ServiceManager.with(getContext()).getService(IMTDScanService.class);
            if (manager != null) {
                manager.startScan(scanTypes, scanCallback);
            }
        }

        @Override
        public void onBatch(int scanResult, SparseArray<RiskResult> resultList) {
            if (isDetached() || isActivityGone()) {
                return;
            }
            AppLogger.info(TAG, "onScanFinish scanResult = " + scanResult);
            if (scanResult == 1) {
                AppLogger.info(TAG, "设备安全");

                // Posts the same MainViewState object back into headerState so observers of the
                // whole state fire as well as those of pageState.
                MainViewState viewState = mainViewModel.headerState.getValue();
                viewState.pageState.postValue(ScanStatus.SAFE);
                mainViewModel.headerState.postValue(viewState);
                LogHub.DeviceHelpers.DeviceInfo.reportProtectionStatus(config);
                refreshSafetyState();
            } else if (scanResult == 2) {
                // count totals the items of every result with riskLevel above 0, not the number of
                // results; results with riskLevel 0 or null are skipped. Example: two risky
                // results holding 3 and 1 items plus one at level 0 holding 5 gives count 4.
                final ArrayList<ScanInfo> infoList = new ArrayList<>();
                int count = 0;
                for (int i = 0; i < resultList.size(); i++) {
                    // Walks the SparseArray by index and reads through the key, since keys need
                    // not be contiguous.
                    int key = resultList.keyAt(i);
                    RiskResult result = resultList.get(key);
                    if (result == null || result.riskLevel <= 0) {
                        continue;
                    }
                    if (result.infos.size() > 0) {
                        for (int a = 0; a < result.infos.size(); a++) {
                            count++;
                            RiskItemInfo itemInfo = result.infos.get(a);

                            // The fields are mapped across names. riskDes goes to path, scanType
                            // to level, solveAction to scanType and riskLevel to count. label (riskKey) and level are what
                            // handleMtdScanRiskResult matches on, including the level 4 black-app
                            // test.
                            ScanInfo scanInfo = new ScanInfo();
                            scanInfo.virusName = itemInfo.riskName;
                            scanInfo.path = itemInfo.riskDes;
                            scanInfo.signature = itemInfo.solveSuggestion;
                            scanInfo.description = itemInfo.extraData;
                            scanInfo.scanType = itemInfo.solveAction;
                            scanInfo.label = itemInfo.riskKey;
                            scanInfo.level = itemInfo.scanType;
                            scanInfo.count = itemInfo.riskLevel;
                            // Black-app items also carry the app name and extra info into category
                            // and url, which handleMtdScanRiskResult copies into the black-list
                            // report entry.
                            if (itemInfo instanceof BlackAppItemInfo) {
                                BlackAppItemInfo blackAppInfo = (BlackAppItemInfo) itemInfo;
                                scanInfo.category = blackAppInfo.appName;
                                scanInfo.url = blackAppInfo.extraInfo;
                            }
                            infoList.add(scanInfo);
                        }
                    }
                }
                try {
                    // Orders rows with ProxyOrderComparator; if sorting throws, the list stays in
                    // scan order.
                    Collections.sort(infoList, new ProxyOrderComparator(MainFragment.this));
                } catch (Throwable e) {
                    // ignore
                }

                MainViewState viewState = mainViewModel.headerState.getValue();
                // A result of 2 whose risky results hold no items still shows SAFE, because count
                // is 0.
                viewState.pageState.postValue(count == 0 ? ScanStatus.SAFE : ScanStatus.RiSK);
                viewState.riskCount.postValue(count);
                mainViewModel.headerState.postValue(viewState);
                AppLogger.info(TAG, "设备存在风险,风险个数 +" + count);
                // 上报风险结果, 并展示风险给用户
                handleMtdScanRiskResult(config, infoList);
            }

            // The root flag is updated from the raw results whatever scanResult was.
            handleSetRootFromMTDResult(resultList);
        }

        @Override
        public void onItem(int scanType, RiskResult result) {
            // Progress of a single item is only logged.
            AppLogger.info(TAG, "检测进行中，完成单项检测 scanType = [" + scanType + "], 检测结果 = [" + result + "]");
        }

        @Override
        public void onCount(int count) {
            // scanStarted is set through the handler before the detach check, so the flag is set
            // even when the UI update below is skipped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scanStarted = true;
                }
            });
            if (isDetached() || isActivityGone() || !detectionEnabled) {
                return;
            }
            MainViewState uiState = mainViewModel.headerState.getValue();
            // The DETECTING status appears only while detectionEnabled is still true, meaning
            // before the first onMessage.
            uiState.pageState.postValue(ScanStatus.DETECTING);

            mainViewModel.headerState.postValue(uiState);
            AppLogger.info(TAG, "检测进行中，开始单项检测 scanType = [" + count + "]");
        }
    };

    /**
     * Receives each compliance-config fetch result; it checks the installed Wi-Fi certificate,
     * refreshes the Wi-Fi card and then the scan.
     */
    public ComplianceConfigFetcher.FetchCallback scanStateListener = new ComplianceConfigFetcher.FetchCallback() {
        @Override
        public void onConfigFetched(final ProtectionSettings config) {
            LocalStore store = LocalStore.Holder.INSTANCE;
            String certUrl = store.getCertUrl();
            String ssid = store.getSsid();
            // The certificate check needs both a certificate URL and an SSID, plus a serial number
            // stored for that SSID under "KEY_WiFi_cert_serialNumber_" + ssid.
            if (!TextUtils.isEmpty(certUrl) && !TextUtils.isEmpty(ssid)) {
                WifiStatusListener statusListener = new WifiStatusListener(MainFragment.this, ssid);
                String serialNumber = LocalStore.Holder.INSTANCE.prefs.getString("KEY_WiFi_cert_serialNumber_" + ssid, "");
                if (!TextUtils.isEmpty(serialNumber)) {
                    // 查询已安装的WiFi准入证书状态
                    String url = certUrl + "/api/inac/ca/checkstatus?serial=" + serialNumber;
                    NetRequest request = new NetRequest();
                    request.url = url;
                    CertFetchCallback callback = new CertFetchCallback(statusListener);
                    request.method = HttpMethod.GET;
                    // Sent as a GET; the answer reaches WifiStatusListener through
                    // CertFetchCallback, independently of the scan below.
                    RequestDispatcher.requestNow(request, callback);
                }
            }
            setWifiStatus();
            // Passing false here means that a scan already recorded in the scan button's tag stops
            // a repeat automatic scan.
            refreshScan(config, false);
        }
    };

    public NgnPolicyFetcher.PolicyListener statusListener = new NgnPolicyFetcher.PolicyListener() {
        @Override
        public void onPolicyChanged(boolean hasUpdate) {
            if (isDetached() || isActivityGone()) {
                return;
            }
            mainViewModel.accelerationState.getValue().checking.set(true);
            mainViewModel.accelerationState.getValue().fetchStatus.postValue(AccelerationState.FetchStatus.SUCCESS);
        }
    };

    public LoginView.Callback loginCallback = new LoginView.Callback() {
        @Override
        public void onComplete(Bundle bundle) {
            if (bundle == null) {
                return;
            }
            // A missing return code defaults to 1, so a bundle without it is treated as a failed
            // result.
            int type = bundle.getInt("key_ret_type");
            int faccode = bundle.getInt("key_ret_code", 1);
            String msg = bundle.getString("key_ret_msg");
            AppLogger.info(TAG, "MainFragment mLoginCallback loginFinish, retType: " + type + ", retCode = " + faccode + ", retMsg = " + msg);
            // Type 100 with code 0 restarts the policy fetch; removing message 1 before sending it
            // leaves a single fetch request queued.
            if (type == 100) {
                if (faccode == 0) {
                    NgnPolicyFetcher fetcher = NgnPolicyFetcher.InstanceHolder.instance;
                    fetcher.handler.removeMessages(1);
                    fetcher.handler.sendEmptyMessage(1);
                }
            }
            // 退出登录成功的回调
            else if (type == 101) {
                // A successful logout finishes the host activity unless it is already finishing.
                if (faccode == 0) {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    AppLogger.info(TAG, "退出登录成功后，要把activity清掉，便于内存回收");
                }
            }
        }
    };

    public NgnService.StateListener vpnStateCallback = new NgnService.StateListener() {
        // Translates tunnel state changes into realtime-scan on/off, acceleration-card state and
        // notifications.
        @Override
        public void onStateChange(final ConnectState s) {
            // On CONNECTING, stores true under "key_h_v_s_a", which the log line names as the
            // agreed VPN-service permission.
            if (s == ConnectState.CONNECTING) {
                KeyManager keyManager = KeyManager.InstanceHolder.instance;
                AppLogger.info("CoreDao", "[privacy_protection] setHasVPNServicePermAgreed, agreed:" + true);
                keyManager.store.putBoolean("key_h_v_s_a", true);
            }
            final IMTDScanService scanService = ServiceManager.with(getContext()).getService(IMTDScanService.class);
            // Without the scan service, the method returns before any UI state is updated,
            // including the CONNECTING case above.
            if (scanService == null) return;

            if (s == ConnectState.CONNECT_SUCCESS) {
                scanService.setRealtimeEnabled(true);
                MainFragmentViewModel viewModel = mainViewModel;
                AppLogger.info("TAG_HOME", "开启iOA隧道");
                // sdkOpenTime 0 means no session start is recorded; the first success records it,
                // resets elapsedSeconds and runs SyncTaskRunnable, and later successes skip this
                // while it stays nonzero.
                if (IoaCardHelper.sdkOpenTime == 0L) {
                    IoaCardHelper.sdkOpenTime = SystemClock.elapsedRealtime();
                    AccelerationState.elapsedSeconds = 0L;
                    IoaCardHelper.executor.execute(new SyncTaskRunnable());
                }
                viewModel.accelerationState.getValue().connected.postValue(Boolean.TRUE);
                AccelerationState state = viewModel.accelerationState.getValue();
                // Starts the uptime ticker on the state's main handler after 10 ms; the
                // DISCONNECTED branch clears that handler to stop it.
                state.mainHandler.postDelayed(new UptimeTicker(state), 10L);
                viewModel.accelerationState.getValue().runState.postValue(ConnectState.CONNECT_SUCCESS);
                AccelerationState.disconnectError.postValue(Boolean.FALSE);
                Context context = getContext();
                ((NotificationManager) ContextHolder.context.getSystemService("notification")).cancel(3);
                AppLogger.info("TAG_HOME", "检测是否开启通知栏权限");
                SharedPreferences prefs = context.getSharedPreferences("sdp_common_prefs", 0);
                int notifyCount = prefs.getInt("noti_count", 0);
                // The permission prompt is limited by noti_count below 3; the count itself is
                // passed to NotificationGuideListener.
                if (notifyCount < 3) {
                    String lastTime = context.getSharedPreferences("sdp_common_prefs", 0).getString("last_noti_time", null);
                    // 一天内只提示一次
                    if (lastTime != null && System.currentTimeMillis() / 1000L - Long.parseLong(lastTime) <= 86400L) {
                        AppLogger.info("TAG_HOME", "开启通知栏权限弹框不显示，因为今天已经显示了");
                    } else {
                        // The timestamp is written before checking whether notifications are
                        // enabled, so the one-day pause applies even when no dialog is needed.
                        String now = String.valueOf(System.currentTimeMillis() / 1000L);
                        context.getSharedPreferences("sdp_common_prefs", 0).edit().putString("last_noti_time", now).apply();
                        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                            AppLogger.info("TAG_HOME", "没有通知栏权限，需要弹框引导");
                            // State changes arrive on the tunnel's handler thread; the dialog is
                            // built and shown on the main thread.
                            state.mainHandler.post(() -> {
                                SetConfirmDialog dialog = new SetConfirmDialog(context);
                                dialog.content = ContextHolder.context.getString(R.string.main_notify_permission_content);
                                dialog.cancelText = ContextHolder.context.getString(R.string.main_notify_permission_cancel);
                                dialog.confirmText = ContextHolder.context.getString(R.string.main_notify_permission_sure);
                                // The confirm listener gets the current count along with the
                                // dialog.
                                dialog.confirmListener = new NotificationGuideListener(context, notifyCount, dialog);
                                dialog.cancelListener = new NotificationCancelListener(context, dialog);
                                dialog.show();
                            });
                        }
                    }
                }
            } else if (s == ConnectState.ERROR) {
                // ERROR turns realtime scanning off, marks the card disconnected with lastRun set,
                // and raises the global disconnectError flag.
                scanService.setRealtimeEnabled(false);
                MainFragmentViewModel viewModel = mainViewModel;
                AppLogger.info("TAG_HOME", "iOA隧道连接错误");
                IoaCardHelper.resetState();
                viewModel.accelerationState.getValue().runState.postValue(ConnectState.ERROR);
                viewModel.accelerationState.getValue().connected.postValue(Boolean.FALSE);
                MutableLiveData<Boolean> stopped = viewModel.accelerationState.getValue().lastRun;
                stopped.postValue(Boolean.TRUE);
                AccelerationState.disconnectError.postValue(Boolean.TRUE);
                Intent intent = new Intent(getContext(), MainActivity.class);
                Context context = ContextHolder.context;
                // Posts on the MainFragError channel with id 3, the id the success branch cancels;
                // tapping it opens MainActivity.
                CommonUtils.showNotification(context, "MainFragError", context.getString(R.string.main_network_ngn_error),
                        ContextHolder.context.getString(R.string.main_network_ngn_error_content),
                        PendingIntent.getActivity(getContext(), 0, intent, 0), 3);
            } else if (s == ConnectState.DISCONNECTED) {
                // DISCONNECTED shows DISCONNECTING and clears the main handler, which stops the
                // uptime ticker and drops a queued permission dialog.
                scanService.setRealtimeEnabled(false);
                MainFragmentViewModel viewModel = mainViewModel;
                AppLogger.info("TAG_HOME", "关闭iOA隧道");
                IoaCardHelper.resetState();
                viewModel.accelerationState.getValue().connected.postValue(Boolean.FALSE);
                viewModel.accelerationState.getValue().lastRun.postValue(Boolean.TRUE);
                viewModel.accelerationState.getValue().runState.postValue(ConnectState.DISCONNECTING);
                viewModel.accelerationState.getValue().mainHandler.removeCallbacksAndMessages(null);
            } else {
                // Any other state turns realtime scanning off and is mirrored into runState
                // unchanged.
                scanService.setRealtimeEnabled(false);
                mainViewModel.accelerationState.getValue().runState.postValue(s);
            }
        }
    };

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Registered for connectivity changes in onActivityCreated; when the active network is
        // connected and is the stored SSID, the Wi-Fi card moves to state 2.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager == null ? null : connectivityManager
                        .getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    String targetSsid = LocalStore.Holder.INSTANCE.getSsid();
                    if (WifiCertHelper.isConnectedToSsid(getContext(), targetSsid)) {
                        AppLogger.info(TAG, "网络变化，准入配置成功");
                        wifiConfigViewModel.setState(2);
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    @Override
    public View f() {

        mainBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_main, null, false);

        // Setting the lifecycle owner lets the layout's LiveData bindings update while the
        // fragment is active.
        mainBinding.setLifecycleOwner(this);
        // NewInstanceFactory creates MainFragmentViewModel through its no-argument constructor,
        // scoped to this fragment.
        mainViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(MainFragmentViewModel.class);
        mainBinding.setViewModel(mainViewModel);
        handler = new Handler();
        //先设置主页面的头部：公司名和按钮
        MutableLiveData<String> companyName = mainViewModel.headerState.getValue().hintText;
        String name = LocalStore.Holder.INSTANCE.prefs.getString("key_company_name", "");
        AppLogger.info("Main_MainDao", "getCompanyName name = " + name);
        companyName.postValue(name);
        mainBinding.headerBinding.settingButton.setOnClickListener(new ProfileClickListener(this));
        mainBinding.headerBinding.scanButton.setOnClickListener(new ScanClickListener(mainBinding, mainViewModel, this));
        mainBinding.headerBinding.statusButton.setOnClickListener(new HelpClickListener(this));

        //设置wifi准入卡片。
        wifiConfigViewModel = new WifiConfigAccessViewModel();
        // Inflated with attach true, so the Wi-Fi card is added straight into secondCardLayout;
        // its visibility is handled by updatePurchaseVisibility.
        LayoutWifiConfigCardBinding wifiBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.layout_wifi_config_card, mainBinding.secondCardLayout, true);
        wifiBinding.setViewModel(wifiConfigViewModel);
        wifiBinding.setFragment(this);
        //设置totp卡片
        totpViewModel = new TOTPViewModel();
        LayoutTotpCardBinding totpBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.layout_totp_card, mainBinding.firstCardLayout, true);
        totpBinding.setViewModel(totpViewModel);
        totpViewModel.showToken("");
        // Creates the MainFragOverTime, MainFragError and MainFragRisk channels; the error and
        // risk ids are the ones used by vpnStateCallback and handleMtdScanRiskResult.
        CommonUtils.createNotificationChannel2(getContext(), "MainFragOverTime", getString(R.string.main_notify_timeout), 4);
        CommonUtils.createNotificationChannel2(getContext(), "MainFragError", getString(R.string.main_notify_connect_error), 4);
        CommonUtils.createNotificationChannel2(getContext(), "MainFragRisk", getString(R.string.main_notify_connect_stop), 4);

        int layoutId = R.layout.layout_main_card_mode_safe;
        // The position is the current child count, so the safe card is appended at the end of
        // bottomCardManager.
        int position = mainBinding.bottomCardManager.getChildCount();
        if (position < 0) {
            throw new IllegalArgumentException("放置的位置不能小于0");
        }
        if (position > mainBinding.bottomCardManager.getChildCount()) {
            position = mainBinding.bottomCardManager.getChildCount();
        }
        // A throwaway LinearLayout supplies layout parameters without attaching; addView then
        // places the card.
        LayoutMainCardModeSafeBinding binding1 = DataBindingUtil.inflate(getLayoutInflater(), layoutId, new LinearLayout(getContext()), false);
        binding1.setLifecycleOwner(this);
        mainBinding.bottomCardManager.addView(binding1.getRoot(), position);
        //设置默认卡片
        IoaCardHelper.initSafeCard(binding1, mainViewModel, this);
        NetworkNotificationObserver networkObserver = new NetworkNotificationObserver();
        // observeForever attaches the observer without a lifecycle owner.
        NetworkReceiver.Holder.INSTANCE.connectionState.observeForever(networkObserver);

        // Sets the Wi-Fi card visibility from the license and stored access config before the view
        // is returned.
        updatePurchaseVisibility();
        return mainBinding.getRoot();
    }

    @Override
    public QMUIFragment.c_2 i() {
        // Reads the boolean argument key_need_enter_anim; missing arguments count as false, giving
        // the c_2 built from four zeros.
        if (getArguments() != null ? getArguments().getBoolean("key_need_enter_anim", false) : false) {
            return QMUIFragment.g;
        }
        return new QMUIFragment.c_2(0, 0, 0, 0);
    }

    @Override
    public void l(@NonNull View view) {

        NgnService service = NgnService.ServiceHolder.instance;
        // Adding the client is posted to the service's handler rather than done here; onDestroy
        // removes it the same way.
        service.handler.post(new AddClientTask(service, vpnStateCallback));
        NgnPolicyFetcher fetcher = NgnPolicyFetcher.InstanceHolder.instance;
        NgnPolicyFetcher.PolicyListener listener = statusListener;
        // The listener list is changed under the fetcher's lock, and the contains check keeps
        // repeated calls from adding it twice.
        synchronized (fetcher.lock) {
            if (listener != null && !fetcher.listeners.contains(listener)) {
                fetcher.listeners.add(listener);
            }
        }

        // NgnStateObserver follows fetchStatus for this fragment's lifecycle.
        mainViewModel.accelerationState.getValue().fetchStatus.observe(this, new NgnStateObserver(this));
        //这个只负责资源文件的加载。
        if (fetcher.isPolicyEmpty()) {
            //初始化， 不显示按钮和进度条。
            mainViewModel.accelerationState.getValue().checking.set(false);
            mainViewModel.accelerationState.getValue().fetchStatus.postValue(AccelerationState.FetchStatus.GETTING);
        } else {
            mainViewModel.accelerationState.getValue().fetchStatus.postValue(AccelerationState.FetchStatus.SUCCESS);
            mainViewModel.accelerationState.getValue().checking.set(true);
        }
    }

    public final void registerScanListener() {
        // Starts a config fetch whose result arrives in scanStateListener.onConfigFetched.
        ComplianceConfigFetcher.FetcherHolder.instance.fetch(scanStateListener);
    }

    /**
     * Starts the automatic compliance scan for config; with isAsyncLoadConfigFinish false, a scan
     * already recorded in the scan button's tag blocks a repeat.
     */
    public final void refreshScan(ProtectionSettings config, boolean isAsyncLoadConfigFinish) {
        // Stored first, so onMessage, onResume and onHomeKey read these settings even when no scan
        // starts below.
        scanCallback.config = config;

        ArrayList<ScanConfig> scanTypes;
        if (config != null) {
            scanTypes = config.productScanConfigs();
        } else {
            // 无合规配置，按未配置上报
            ComplianceReporter reporter = new ComplianceReporter();
            // Codes 7502 to 7505 are system, network, AV and black-app, as handleMtdScanRiskResult
            // maps them; status 0 is the value it uses for a disabled item.
            reporter.addNonComplianceItem(7502, "", 1, 0, "no config");
            reporter.addNonComplianceItem(7503, "", 1, 0, "no config");
            reporter.addNonComplianceItem(7504, "", 1, 0, "no config");
            reporter.addBlackListItem(7505, null, 1, 0, "no config");
            reporter.reportAll();
            scanTypes = null;
        }

        // Null or empty scan lists only report: the header goes to NONE, the tag is cleared so a
        // later config can scan, and the safety card is refreshed.
        if (scanTypes == null || scanTypes.isEmpty()) {
            AppLogger.info(TAG, "合规配置位空，所以不用检测,只做上报");
            MainFragmentViewModel viewModel = mainViewModel;
            ScanStatus status = ScanStatus.NONE;
            LiveData<MainViewState> viewState = viewModel.headerState;
            if (viewState != null) {
                MainViewState uiState = viewState.getValue();
                uiState.pageState.postValue(status);
            }

            mainBinding.headerBinding.scanButton.setTag(null);
            scanStarted = true;
            refreshSafetyState();
            return;
        }

        // 扫描按钮的tag用来标记是否已经检测过
        final Object tag = mainBinding.headerBinding.scanButton.getTag();
        // The tag is replaced with a copy of the new list before the check, so the next call sees
        // a non-null tag. Example: first fetch scans, a second fetch returns here, and onResume
        // after a Wi-Fi change passes true and scans again.
        final ScanConfigList configList = new ScanConfigList(new ArrayList<ScanConfig>(scanTypes));
        mainBinding.headerBinding.scanButton.setTag(configList);
        if (tag != null && !isAsyncLoadConfigFinish) {
            AppLogger.info(TAG, "已经自动检测过，不需要再检测");
            return;
        }

        AppLogger.info(TAG, "合规配置检测进行,大的检测项" + scanTypes.size() + "个");
        MainFragmentViewModel viewModel = mainViewModel;
        ScanStatus status = ScanStatus.NONE;
        LiveData<MainViewState> viewState = viewModel.headerState;
        if (viewState != null) {
            MainViewState uiState = viewState.getValue();
            uiState.pageState.postValue(status);
        }
        IMTDScanService service = ServiceManager.with(getContext()).getService(IMTDScanService.class);
        if (service == null) {
            return;
        }
        String accountName = ServiceManager.with(getContext()).getService(LoginView.class).getUserInfo().uid;
        // When Wi-Fi access is not allowed for the account, the scan service is stopped and no
        // scan starts; the header stays NONE.
        if (!LocalStore.Holder.INSTANCE.isUserWifiAllowed(accountName)) {
            service.stop();
            return;
        }
        // config is non-null here, because a null config leaves scanTypes null and returns above.
        service.startFullScan(scanTypes, scanCallback);

        // Network protection decides whether the scan service is started or stopped after the full
        // scan is queued.
        if (config.isNetworkProtectionEnable()) {
            service.start();
        } else {
            service.stop();
        }
    }

    // 回到首页时是否需要补做系统检测
    public boolean pendingSystemScan = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LoginView loginView = ServiceManager.with(ContextHolder.context).getService(LoginView.class);

        // Snapshot that onResume compares with to spot a change in Wi-Fi access.
        wifiConfigured = LocalStore.Holder.INSTANCE.isUserWifiAllowed(loginView.getUserInfo().uid);
        ComplianceConfigFetcher configFetcher = ComplianceConfigFetcher.FetcherHolder.instance;
        ComplianceConfigFetcher.FetchCallback fetchCallback = scanStateListener;
        // Added to the fetcher's callbacks only if absent, so recreating the activity does not add
        // it twice.
        if (fetchCallback != null && !configFetcher.callbacks.contains(fetchCallback)) {
            configFetcher.callbacks.add(fetchCallback);
        }

        LicenseHolder licenseHolder = LicenseHolder.getInstance();
        // Added only if absent; onDestroy removes it.
        if (!licenseHolder.listeners.contains(this)) {
            licenseHolder.listeners.add(this);
        }

        registerScanListener();
        try {
            // Registration failures are swallowed, so the Wi-Fi card simply misses connectivity
            // updates.
            IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(networkReceiver, networkFilter);
        } catch (Throwable e) {
            // ignore
        }

        NgnPolicyFetcher policyFetcher = NgnPolicyFetcher.InstanceHolder.instance;
        // Dropping a queued message 1 before sending a new one keeps a single policy fetch
        // pending.
        policyFetcher.handler.removeMessages(1);
        policyFetcher.handler.sendEmptyMessage(1);

        IMTDScanService imtdScanService = ServiceManager.with(getContext()).getService(IMTDScanService.class);
        if (imtdScanService != null) {
            // Lets results of scans started elsewhere reach scanCallback as well.
            imtdScanService.addListener(scanCallback);
        }
        // Built on the application context; the receiver created here is registered in onStart.
        HomeKeyMonitor monitor = new HomeKeyMonitor(getActivity().getApplicationContext());
        homeKeyMonitor = monitor;
        monitor.listener = this;
        monitor.receiver = monitor.new HomeKeyReceiver();

        try {
            // The cast and registration are inside try, so an application of another type leaves
            // appStateListener null and onDestroy skips removal.
            FragmentCallbackAdapter callbackAdapter = new FragmentCallbackAdapter(this);
            appStateListener = callbackAdapter;
            ((TemmApplication) ContextHolder.application).regTemmAppStateListener(callbackAdapter);
        } catch (Throwable e) {
            // ignore
        }
        loginView.setDismissCallback(loginCallback);
        KeepAliveService.start(getActivity().getApplicationContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogHub.log(LogLevel.info, TAG, String.format("onActivityResult, requestCode: %d, resultCode: %d, data: %s", requestCode, resultCode, data));
        //扫描二维码回传
        if (requestCode != 101) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            LogHub.log(LogLevel.error, TAG, "onActivityResult not RESULT_OK !!");
            return;
        }
        // Reads the "url" extra and URL-decodes it with the single-argument decode, which uses the
        // platform default charset.
        String response = URLDecoder.decode(data.getStringExtra("url"));
        LogHub.log(LogLevel.info, TAG, "main page scan QRCode response, code: " + response);
        MainFragmentViewModel viewModel = mainViewModel;
        LogHub.log(LogLevel.info, HomeTags.tag, "parseQRCode: " + response);
        TotpManager tm = TotpManager.getInstance();
        if (tm.parseData(response)) {
            // toShow -2 means the token does not match the account; 0 shows the success toast and
            // the first card; other values do nothing.
            int result = tm.toShow();
            if (result != -2) {
                if (result == 0) {
                    AppUtils.showToast(ActivityHolder.Holder.instance.getActivity(),
                            ContextHolder.context.getString(R.string.pc_login_success_qrcode), 0);
                    viewModel.firstCardVisible.postValue(Boolean.TRUE);
                }
            } else {
                Context context = ContextHolder.context;
                AppUtils.showToast(context, context.getString(R.string.token_mismatch_account_err_toast), 1);
            }
        } else {
            boolean validHttp = response.startsWith("https://") || response.startsWith("HTTPS://")
                    || response.startsWith("http://") || response.startsWith("HTTP://")
                    || response.startsWith("www") || response.startsWith("WWW");
            if (!validHttp) {
                AppUtils.showToast(ActivityHolder.Holder.instance.getActivity(),
                        ContextHolder.context.getString(R.string.pc_login_err_qrcode), 0);
            } else {
                ServiceManager.with(ContextHolder.application).getService(LoginView.class).showToast(response);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Activity activity = getActivity();
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Throwable e) {
            // ignore
        }
        IMTDScanService imtdScanService = ServiceManager.with(getContext()).getService(IMTDScanService.class);
        if (imtdScanService != null) {
            imtdScanService.removeListener(scanCallback);
        }

        NgnService service = NgnService.ServiceHolder.instance;
        // Removal is posted to the service handler, matching the posted AddClientTask.
        service.handler.post(new RemoveClientTask(service, vpnStateCallback));
        NgnPolicyFetcher fetcher = NgnPolicyFetcher.InstanceHolder.instance;
        NgnPolicyFetcher.PolicyListener listener = statusListener;
        synchronized (fetcher.lock) {
            if (listener != null && fetcher.listeners.contains(listener)) {
                fetcher.listeners.remove(listener);
            }
        }

        ComplianceConfigFetcher scanConfig = ComplianceConfigFetcher.FetcherHolder.instance;
        ComplianceConfigFetcher.FetchCallback fetchCallback = scanStateListener;
        if (fetchCallback != null && scanConfig.callbacks.contains(fetchCallback)) {
            scanConfig.callbacks.remove(fetchCallback);
        }

        HomeKeyMonitor monitor = homeKeyMonitor;
        // Clears the listener so a late home-key broadcast no longer reaches this fragment, and
        // gives the monitor a fresh receiver object.
        monitor.listener = null;
        monitor.receiver = monitor.new HomeKeyReceiver();
        TemmApplication temmApplication = (TemmApplication) ContextHolder.application;
        // Null when registration threw in onActivityCreated, so nothing is removed.
        if (appStateListener != null) {
            temmApplication.removeTemmAppStateListener(appStateListener);
        }

        LicenseHolder licenseHolder = LicenseHolder.getInstance();
        if (licenseHolder.listeners.contains(this)) {
            licenseHolder.listeners.remove(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginView loginView = ServiceManager.with(getActivity()).getService(LoginView.class);
        loginView.setCallback(loginCallback);
    }

    @Override
    public void onResume() {
        // Rechecks the Wi-Fi card, rescans when Wi-Fi access changed, runs a pending system scan
        // and resets the login graphic.
        super.onResume();
        setWifiStatus();
        //当修改了WIFI准入配置，则刷新检测。
        String accountName = ServiceManager.with(getContext()).getService(LoginView.class).getUserInfo().uid;
        boolean newWifiConfigured = LocalStore.Holder.INSTANCE.isUserWifiAllowed(accountName);
        // A change forces a rescan with isAsyncLoadConfigFinish true, so the scan-button tag
        // cannot block it; the snapshot is updated afterwards.
        if (newWifiConfigured != wifiConfigured) {
            refreshScan(scanCallback.config, true);
            wifiConfigured = newWifiConfigured;
        }
        // The pending flag is consumed only when Wi-Fi access is allowed, and it is cleared even
        // if system protection has since been turned off.
        if (newWifiConfigured && pendingSystemScan) {
            pendingSystemScan = false;
            if (scanCallback.config != null && scanCallback.config.isSystemProtectionEnable()) {
                final IMTDScanService imtdScanService = ServiceManager.with(getContext()).getService(IMTDScanService.class);
                if (imtdScanService != null) {
                    // A one-element list holding the T_SYSTEM config, reusing scanCallback for
                    // results.
                    imtdScanService.startScan(new ArrayList<ScanConfig>() {
                        {
                            add(ScanConfig.createScanConfig(ScanConfig.T_SYSTEM));
                        }
                    }, scanCallback);
                }
            }
        }

        ServiceManager.with(getActivity()).getService(SessionController.class).resetGraphicByLogin();
    }

    @Override
    public void onStart() {
        super.onStart();
        HomeKeyMonitor monitor = homeKeyMonitor;
        try {
            HomeKeyMonitor.HomeKeyReceiver receiver = monitor.receiver;
            if (receiver != null) {
                monitor.context.registerReceiver(receiver, monitor.homeKeyFilter);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        HomeKeyMonitor monitor = homeKeyMonitor;
        try {
            HomeKeyMonitor.HomeKeyReceiver receiver = monitor.receiver;
            if (receiver != null) {
                monitor.context.unregisterReceiver(receiver);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public final boolean isActivityGone() {
        // True when there is no host activity or it is finishing; callbacks use it to skip UI
        // work.
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Fetches the company config again now, so the Wi-Fi access settings it carries (SSID,
     * certificate URL) can be filled in; the result arrives through the config manager.
     */
    public void reloadIoaConfig() {
        // The stored update time is set to 0 first, then queued 1001 messages are dropped and one
        // new one is sent.
        LocalStore.Holder.INSTANCE.prefs.putLong("key_update_company_config_time", 0L);
        CompanyConfigManager configManager = CompanyConfigManager.InstanceHolder.instance;
        configManager.handler.removeMessages(1001);
        configManager.handler.sendEmptyMessage(1001);
    }

    // 检测WiFi准入按钮状态，出现不一致，立马调整为默认值
    public final void setWifiStatus() {
        // A configured card whose device is no longer on the stored SSID goes back to state 0.
        if (wifiConfigViewModel.isConfigured() && !WifiCertHelper.isConnectedToSsid(getContext(), LocalStore.Holder.INSTANCE.getSsid())) {
            AppLogger.info(TAG, "按钮已经配置了，但是实际上没有配置了，可能是wifi 断了");
            wifiConfigViewModel.setState(0);
        }
        MainFragmentViewModel viewModel = mainViewModel;
        // The fingerprint layout visibility follows CommonUtils.isUpdateReady each time this runs.
        boolean enable = CommonUtils.isUpdateReady();
        LiveData<MainViewState> viewState = viewModel.headerState;
        if (viewState != null) {
            viewState.getValue().fingerprintLayout.postValue(enable);
        }
    }

    /**
     * Switches the bottom card to its safe state and updates Wi-Fi card visibility, on the main
     * thread.
     */
    public final void refreshSafetyState() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isDetached() || isActivityGone()) {
                    return;
                }
                if (!isDetached() && !isActivityGone()) {
                    // With policy fetch SUCCESS the card becomes SAFE; otherwise it is switched to
                    // SAFE and then FAIL, ending in FAIL.
                    if (mainViewModel.accelerationState.getValue().fetchStatus.getValue() == AccelerationState.FetchStatus.SUCCESS) {
                        IoaCardHelper.switchCard(AccelerationState.RiskLevel.SAFE, mainViewModel, MainFragment.this);
                    } else {
                        IoaCardHelper.switchCard(AccelerationState.RiskLevel.SAFE, mainViewModel, MainFragment.this);
                        IoaCardHelper.switchCard(AccelerationState.RiskLevel.FAIL, mainViewModel, MainFragment.this);
                    }
                }

                updatePurchaseVisibility();
            }
        };
        // Runs inline on the main looper, otherwise posts to handler, which is tied to the looper
        // f() ran on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Swaps the card at position for a freshly inflated layoutId and returns its binding. Example:
     * with 1 child, position 0 replaces it and position 1 returns null.
     */
    public ViewDataBinding replaceCard(@LayoutRes int layoutId, int position) {
        if (position >= mainBinding.bottomCardManager.getChildCount()) {
            return null;
        }
        ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(), layoutId, new LinearLayout(getContext()), false);
        // The new card gets this fragment as lifecycle owner so its LiveData bindings update.
        binding.setLifecycleOwner(this);
        mainBinding.bottomCardManager.removeViewAt(position);
        mainBinding.bottomCardManager.addView(binding.getRoot(), position);
        return binding;
    }

    @Override
    public void onHomeKey() {
        // Only flags the scan; onResume runs it when Wi-Fi access is allowed.
        if (scanCallback.config != null && scanCallback.config.isSystemProtectionEnable()) {
            pendingSystemScan = true;
        }
    }

    /**
     * The Wi-Fi card, which f() inflated into the second card slot, shows only with the inac
     * module license, a risk level other than RISK, and both certificate URL and SSID stored.
     */
    public final void updatePurchaseVisibility() {
        if (!LicenseHolder.getInstance().hasModuleLicense("APP_PURCHASE_MODULE_inac")) {
            mainViewModel.secondCardVisible.postValue(Boolean.FALSE);
            return;
        }
        if (mainViewModel.accelerationState.getValue().riskLevel.getValue() == AccelerationState.RiskLevel.RISK) {
            mainViewModel.secondCardVisible.postValue(Boolean.FALSE);
            return;
        }
        LocalStore configHolder = LocalStore.Holder.INSTANCE;
        String wifiCertUrl = configHolder.getCertUrl();
        String wifiSSid = configHolder.getSsid();
        if (!TextUtils.isEmpty(wifiCertUrl) && !TextUtils.isEmpty(wifiSSid)) {
            mainViewModel.secondCardVisible.postValue(Boolean.TRUE);
        } else {
            mainViewModel.secondCardVisible.postValue(Boolean.FALSE);
            AppLogger.info(TAG, "不显示WiFi准入卡片，无准入配置 wifiCertUrl " + wifiCertUrl + " wifiSSid " + wifiSSid);
        }
    }

    /**
     * 按合规配置复核mtd检测出的风险并上报，仍有风险时展示风险并停止VPN
     */
    private void handleMtdScanRiskResult(ProtectionSettings config, final ArrayList<ScanInfo> infoList) {
        AppLogger.info("Main_MainFragment", "获取风险信息： " + infoList.size() + "个高风险项");
        // An empty list reports the protection status and shows the safe card.
        if (infoList.size() <= 0) {
            LogHub.DeviceHelpers.DeviceInfo.reportProtectionStatus(config);
            refreshSafetyState();
            return;
        }
        ComplianceReporter reporter = new ComplianceReporter();
        final ArrayList<ScanInfo> riskResultlist = new ArrayList<>();
        if (config != null) {
            // reporter.entries is pointed at riskResultlist, the list read back after reportAll to
            // decide whether risks remain.
            reporter.entries = riskResultlist;
            for (ScanInfo risk : infoList) {
                if (risk == null) {
                    continue;
                }
                // Example: a label in systemRiskNames with system protection on is reported as
                // 7502 with status 2 and kept unless the system ignore list names it, in which
                // case it is reported but not kept.
                if (SystemRiskNames.systemRiskNames.contains(risk.label)) {
                    //开了系统风险。
                    if (config.isSystemProtectionEnable()) {
                        reporter.addNonComplianceItem(7502, risk.label, 1, 2, "");
                        if (!config.mSystemProtection.isIgnore(risk.label)) {
                            riskResultlist.add(risk);
                        }
                    }
                } else if (AttackNames.attackNames.contains(risk.label)) {
                    //开了网络风险。
                    if (config.isNetworkProtectionEnable()) {
                        reporter.addNonComplianceItem(7503, risk.label, 1, 2, "");
                        if (!config.mNetworkProtection.isIgnore(risk.label)) {
                            riskResultlist.add(risk);
                        }
                    }
                } else if (RiskNames.riskNames.contains(risk.label)) {
                    //开了AV查杀。
                    if (config.isAvProtectionEnable()) {
                        reporter.addNonComplianceItem(7504, risk.label, 1, 2, "");
                        if (!config.mAVProtection.isIgnore(risk.label)) {
                            riskResultlist.add(risk);
                        }
                    }
                } else {
                    // level came from the item's scanType in onBatch; level 4 marks a black app,
                    // which is kept only when isRiskBlackApp accepts its label.
                    boolean isRicsBlackApp = risk.level == 4;
                    //开了app黑名单。
                    if (isRicsBlackApp && config.isAppSafeProtectionEnable()) {
                        ProtectionItem.BlackAppEntry entry = new ProtectionItem.BlackAppEntry();
                        entry.name = risk.category;
                        entry.value = risk.label;
                        entry.version = risk.url;
                        reporter.addBlackListItem(7505, entry, 1, 2, "");
                        if (config.isRiskBlackApp(risk.label)) {
                            riskResultlist.add(risk);
                        }
                    }
                }
            }

            // 未检出风险的项按合规上报，未开启的项按跳过上报
            if (config.isSystemProtectionEnable()) {
                // Categories with no risk reported above are reported with status 1 when enabled
                // and 0 when disabled. Example: system on with no system risk gives 7502 status 1;
                // network off gives 7503 status 0.
                if (reporter.getReport(7502) == null) {
                    reporter.addNonComplianceItem(7502, "", 1, 1, "");
                }
            } else {
                reporter.addNonComplianceItem(7502, "", 1, 0, "");
            }
            //网络攻击
            if (config.isNetworkProtectionEnable()) {
                if (reporter.getReport(7503) == null) {
                    reporter.addNonComplianceItem(7503, "", 1, 1, "");
                }
            } else {
                reporter.addNonComplianceItem(7503, "", 1, 0, "");
            }
            //AV查杀。
            if (config.isAvProtectionEnable()) {
                if (reporter.getReport(7504) == null) {
                    reporter.addNonComplianceItem(7504, "", 1, 1, "");
                }
            } else {
                reporter.addNonComplianceItem(7504, "", 1, 0, "");
            }
            //风险黑app
            if (config.isAppSafeProtectionEnable()) {
                if (reporter.getReport(7505) == null) {
                    reporter.addBlackListItem(7505, null, 1, 1, "");
                }
            } else {
                reporter.addBlackListItem(7505, null, 1, 0, "no config");
            }
        }

        reporter.reportAll();

        ArrayList<ScanInfo> entries = reporter.entries;
        // Risks that were all ignored or under disabled protections end as safe.
        if (entries == null || entries.size() <= 0) {
            AppLogger.info(TAG, "mtd 检测到虽然有风险，但是经过后台配置后的数据后匹对，没有风险了");
            refreshSafetyState();
            return;
        }
        ItemListHolder itemHolder = mainViewModel.itemList.getValue();
        // The kept risks are posted to the item list and the holder is re-posted so its observers
        // fire.
        itemHolder.items.postValue(entries);
        mainViewModel.itemList.postValue(itemHolder);

        AppLogger.info(TAG, "不显示WiFi准入卡片，mtd 检测到高风险");

        //风险停止VPN
        NgnService service = NgnService.ServiceHolder.instance;
        // A connected tunnel is stopped and the card reset to INIT, with the ticker handler
        // cleared as on disconnect.
        if (service.isConnected()) {
            AppLogger.info(TAG, "因为风险，停止VPN");
            service.stop();
            mainViewModel.accelerationState.getValue().connected.postValue(Boolean.FALSE);
            mainViewModel.accelerationState.getValue().lastRun.postValue(Boolean.TRUE);
            mainViewModel.accelerationState.getValue().runState.postValue(ConnectState.INIT);
            mainViewModel.accelerationState.getValue().mainHandler.removeCallbacksAndMessages(null);
        }
        Intent intent = new Intent(getContext(), MainActivity.class);
        // Posts id 1 on the MainFragRisk channel, opening MainActivity when tapped, whether or not
        // the tunnel was connected.
        CommonUtils.showNotification(getContext(), "MainFragRisk", getString(R.string.main_notify_connect_stop), getString(R.string.main_notify_connect_stop_content), PendingIntent.getActivity(getContext(), 0, intent, 0), 1);
        // RiskStatusRunnable runs on the handler's thread after this method returns.
        handler.post(new RiskStatusRunnable(this));
    }

    /**
     * Stores 1 under key_device_is_root when a result of scanType 3 holds an item with riskKey
     * "SystemRoot" (any letter case) at riskLevel 3 or more, otherwise 0. Example: level 2 stores
     * 0.
     */
    private void handleSetRootFromMTDResult(SparseArray<RiskResult> result) {

        boolean isRoot = false;
        final int size = result.size();
        for (int a = 0; a < size; a++) {
            int key = result.keyAt(a);
            RiskResult value = result.get(key);
            if (value != null && value.scanType == 3) {
                final List<? extends RiskItemInfo> infos = value.infos;
                if (infos != null && infos.size() > 0) {
                    int size2 = value.infos.size();
                    for (int i = 0; i < size2; i++) {
                        RiskItemInfo itemInfo = value.infos.get(i);
                        if ("SystemRoot".equalsIgnoreCase(itemInfo.riskKey) && itemInfo.riskLevel >= 3) {
                            isRoot = true;
                        }
                    }
                }
            }
        }

        AppLogger.info(TAG, "setRootFromMTDResult isRoot = " + isRoot);
        LocalStore.Holder.INSTANCE.prefs.putInt("key_device_is_root", isRoot ? 1 : 0);
    }

    /**
     * Inner listener that adds the settings field read by onMessage, onResume, onHomeKey and
     * onBatch.
     */
    public class ScanResultListener extends ListenerAdapter {
        public ProtectionSettings config;
    }

    /**
     * Values posted to the header's pageState; refreshScan sets NONE before a scan or when nothing
     * is scanned.
     */
    public enum ScanStatus {
        DETECTING, // 检测中
        RiSK, // 有风险
        SAFE, // 安全 无风险
        NONE, // 初始状态
    }

}
