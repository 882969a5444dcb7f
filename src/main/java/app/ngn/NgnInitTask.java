/*
 * Runs NGN core setup for NgnService. It initializes the core with or without SPA depending on
 * config, sets the device id and name, and enables the SM SSL channel. It then subscribes to state
 * and policy changes, logs a summary, and stops the service after a successful logout.
 * host.reconnecting guards against a second run; it is set before any work and never cleared here.
 * The summary reads host.ticket, so it must follow fillDevMidAndName.
 */
package app.ngn;

import android.os.Bundle;
import android.text.TextUtils;

import app.auth.LoginView;
import app.auth2.DeviceRegister;
import app.codec.DeviceInfoUtils;
import app.log.AppLogger;
import app.log.SysLogCollector;
import app.log3.TextBuilders;
import com.tencent.ngn.NGNCore;
import com.tencent.ngn.NGNSMSSLConfig;
import com.tencent.ngn.NGNSpaConfig;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

public class NgnInitTask implements Runnable {
    public final NgnService host;

    public NgnInitTask(NgnService host) {
        this.host = host;
    }

    @Override
    public void run() {
        // A repeat run only logs an error and returns, because reconnecting stays true once set.
        if (host.reconnecting) {
            AppLogger.error("NGN_NgnService", "NGNCore已初始化");
            return;
        }

        host.reconnecting = true;
        boolean ngnEnabled = app.companyconfig.NgnService.ngnEnabled;
        fillCfgAndInitNgnCore(ngnEnabled);
        if (ngnEnabled) {
            // Key exchange and SPA log collection happen only with SPA enabled. Each log path is
            // added to the collector list only if it is not already there, so repeated setup adds
            // no duplicates.
            NgnService2.InstanceHolder.instance.scheduleKeyExchange("冷启动");
            String path = NGNCore.spaLogPath();
            if (!TextUtils.isEmpty(path) && !SysLogCollector.extraLogPaths.contains(path)) {
                SysLogCollector.extraLogPaths.add(path);
            }
        }
        String deviceName = fillDevMidAndName();
        registerListeners();

        // The SPA version and SPA log path appear only when SPA is enabled. The mid printed is
        // host.ticket as set by fillDevMidAndName.
        TextBuilders.appendAndLog(new StringBuilder().append("初试化NGNCore完毕, NGNCore version: ").append(NGNCore.version()).append(ngnEnabled ? TextBuilders.newBuilder(", SPA version: ").append(NGNCore.spaVersion()).toString() : ", without SPA")
                .append(", SMSSL version: " + NGNCore.smsslVersion()).append("\nmid: ").append(host.ticket)
                .append(", device name: ").append(deviceName)
                .append(", NGN log path: ").append(NGNCore.getLogArchive()), ngnEnabled ? TextBuilders.newBuilder(", SPA log path: ").append(NGNCore.spaLogPath()).toString() : "", "NGN_NgnService");

        registerLoginCallback();
    }

    /**
     * 填充配置并初始化NgnCore
     */
    private void fillCfgAndInitNgnCore(boolean ngnEnabled) {
        if (ngnEnabled) {
            NGNSpaConfig cfg = new NGNSpaConfig();
            cfg.setLogLevel(1);
            cfg.enableUDPKnock(true);   //开启UDP敲门
            cfg.enableTCPKnock(true);   //开启TCP敲门
            cfg.enableUDPKnock(true);
            AppLogger.info("NGN_NgnService", "初试化NGNCore, NGN敲门, 启动时默认打开SPA");
            NGNCore.init(ContextHolder.application, cfg);
            NGNCore.enableSpaLog(true);
        } else {
            // Without SPA, the core is initialized with just the application context.
            NGNCore.init(ContextHolder.application);
        }
    }

    /**
     * 配置mid和设备名, 返回设备名
     */
    private String fillDevMidAndName() {
        // An empty mid is not passed to the core, which leaves its device id unset.
        host.ticket = DeviceRegister.DeviceRegisterHolder.instance.getMid();        //ticket就是mid
        if (!TextUtils.isEmpty(host.ticket)) {
            NGNCore.setDeviceID(host.ticket);
        }

        String deviceName = DeviceInfoUtils.getDeviceName(ContextHolder.context);
        if (!TextUtils.isEmpty(deviceName)) {
            NGNCore.setDeviceName(deviceName);
        }

        // 添加ngn log目录到日志收集列表
        String xLogDir = NGNCore.getLogArchive();
        if (!TextUtils.isEmpty(xLogDir) && !SysLogCollector.extraLogPaths.contains(xLogDir)) {
            SysLogCollector.extraLogPaths.add(xLogDir);
        }
        return deviceName;
    }

    /**
     * 开启国密通道, 注册监听state变化和policyInfo变化
     */
    private void registerListeners() {
        NGNSMSSLConfig config = new NGNSMSSLConfig();
        config.skipVerify(false);
        NGNCore.enableSMSSL(config);
        AppLogger.info("NGN_NgnService", "初试化NGNCore, 开启国密通道支持");


        // The current state is pushed before registering, so the host starts from the present
        // state instead of waiting for the next change.
        host.onStateChanged(NGNCore.currentState());    //同步当前state
        NGNCore.registerStateListener(host);            //监听state改变
        //下面逻辑监听策略配置
        final NgnPolicyFetcher policyFetcher = NgnPolicyFetcher.InstanceHolder.instance;
        NgnStateObserver policyObserver = new NgnStateObserver(host);
        // Policies follow the same pattern. The current LiveData value is applied now, then the
        // observer is attached on the fetcher's handler. A null or empty current value is ignored
        // by the observer.
        policyObserver.onChanged(policyFetcher.policyLiveData.getValue());
        policyFetcher.handler.post(new ObserveForeverTask(policyFetcher, policyObserver));
    }

    /**
     * 监听登录态变化, 退出登录成功时停止服务
     */
    private void registerLoginCallback() {
        ServiceManager.with(ContextHolder.context).getService(LoginView.class).setDismissCallback(new LoginView.Callback() {
            @Override
            public void onComplete(Bundle result) {
                // A null result carries no login change, so nothing is posted.
                if (result == null) {
                    return;
                }

                host.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The defaults, type 0 and code 1, never match logout. Missing extras
                        // therefore never stop the service, and only type 101 with code 0 calls
                        // stop.
                        int retType = result.getInt("key_ret_type", 0);
                        int retCode = result.getInt("key_ret_code", 1);
                        result.getString("key_ret_msg", "");

                        AppLogger.info("NGN_NgnService", "登录态变化: " + retType + " (100:登录,101:退出登录,102:大票校验,103:修改手势), retCode = " + retCode + "(0:成功，非0：失败)");
                        if (retType == 101 && retCode == 0) {
                            host.stop();
                        }
                    }
                });
            }
        });
    }
}
