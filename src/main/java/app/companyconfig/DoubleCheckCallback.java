/*
 * Handles the second request of a refresh, which is sent to the short-connection servers named in
 * the new config. Only when that request succeeds is the new config applied. The static map is
 * reloaded, the login version is set from it, and the config text, a has-config flag and the save
 * time are stored locally. Every path ends by posting a ConfigResultNotifier to the manager's
 * handler, with code 1 if anything throws.
 */
package app.companyconfig;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.ngn.NgnService2;
import app.log.AppLogger;
import enums.LocalStore;
import app.log3.TextBuilders;

public class DoubleCheckCallback implements NgnService.ResultCallback {
    public final CompanyConfigManager manager;
    public final NgnService.ResultCallback callback;
    public final boolean switchShortLink;
    public final String retMsg;
    public final int retCode;

    public DoubleCheckCallback(CompanyConfigManager manager, NgnService.ResultCallback callback, boolean switchShortLink, String retMsg, int retCode) {
        this.manager = manager;
        this.callback = callback;
        this.switchShortLink = switchShortLink;
        this.retMsg = retMsg;
        this.retCode = retCode;
    }

    @Override
    public void onResult(Bundle data) {
        try {
            int doubleCheckRetCode = this.manager.getRetCodeFromBundle(data);
            if (doubleCheckRetCode != 0) {
                AppLogger.info("Main_CompanyConfig", "6003全局配置, 短连接二次检测 onFinish 短连不可访问 doubleCheckRetCode = " + doubleCheckRetCode);
                this.manager.handler.post(new ConfigResultNotifier(this.manager, doubleCheckRetCode, false, this.callback));
                return;
            }
            // When handleConfigResponse flagged a server switch, the existing key is removed and a
            // new key exchange is scheduled before the config is applied.
            if (this.switchShortLink) {
                NgnService2 ngnService2 = NgnService2.InstanceHolder.instance;
                ngnService2.removeSpaKey("切换短链");
                ngnService2.scheduleKeyExchange("切换短链");
            }
            // Must precede updateLoginVersion, which reads the static map this fills.
            this.manager.loadServerConfig(this.retMsg);
            CompanyConfigManager.updateLoginVersion(this.manager);
            LocalStore localStore = LocalStore.Holder.INSTANCE;
            String oldConfig = localStore.getCompanyConfig();
            // A change is reported only when a previous config existed; the first save, with
            // nothing stored, gives false.
            boolean isChange = !TextUtils.equals(oldConfig, this.retMsg) && !TextUtils.isEmpty(oldConfig);
            String config = this.retMsg;
            AppLogger.info("Main_MainDao", "setCompanyConfig config = " + config);
            localStore.prefs.putString("key_company_config", config);
            AppLogger.info("Main_MainDao", "setHasCompanyConfig hasConfig = true");
            localStore.prefs.putBoolean("key_has_company_config", true);
            long currentTimeMillis = System.currentTimeMillis();
            AppLogger.info("Main_MainDao", "setUpdateConfigTime time = " + currentTimeMillis);
            // The handler's ten-minute check compares against this time.
            localStore.prefs.putLong("key_update_company_config_time", currentTimeMillis);
            AppLogger.info("Main_CompanyConfig", "6003全局配置, 短连接二次检测 onFinish 短链可用 保存相关设置 isChange = " + isChange + " retMsg = " + this.retMsg);
            // Reports the original first-reply code, which is 0 on this path.
            this.manager.handler.post(new ConfigResultNotifier(this.manager, this.retCode, isChange, this.callback));
        } catch (Exception e) {
            AppLogger.error("Main_CompanyConfig", TextBuilders.newBuilder("6003全局配置, 短连接二次检测 onFinish err: ").append(Log.getStackTraceString(e)).toString());
            this.manager.handler.post(new ConfigResultNotifier(this.manager, 1, false, this.callback));
        }
    }
}
