/*
 * Checks the login state before sending a ticket request through the V2 path. It runs the
 * DataSecurity install-time check first, then compares the ticket in the current login data with
 * the ticket stored encrypted in local storage. Any failure reports code 1 with a message to the
 * callback and sends nothing. Only when both checks pass does it call sendHttpPostRequestV2 with
 * the tickets and the data, passing the same callback on.
 */
package app.login;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.tmf.android.application.ContextHolder;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.login3.LoginManager;
import app.login3.LoginRespData;
import app.security.DataSecurity;
import app.security.keystore.SecureStorage;
import app.storage.LocalStorage;

import java.nio.charset.Charset;
import java.util.List;

/**
 * ticket安全校验
 */
public class TicketCheckV2Task implements Runnable {
    public final LoginNetworkImpl manager;
    public final LoginNetworkImpl.ResultCallback callback;
    public final List tickets;
    public final String data;

    public TicketCheckV2Task(LoginNetworkImpl manager, LoginNetworkImpl.ResultCallback callback, List tickets, String data) {
        this.manager = manager;
        this.callback = callback;
        this.tickets = tickets;
        this.data = data;
    }

    @Override
    public void run() {
        if (!DataSecurity.Holder.INSTANCE.checkInstallTime()) {
            AppLogger.info("MUM_LoginNetworkImpl", "checkTicketValidV2 run() 应用安装时间检测无效");
            callback.onResult(1, "App Data Exception.");
            return;
        }
        String tag = LoginManager.TAG;
        // Empty login data skips the comparison, so isLoginDataSuccess stays false and the task
        // fails below.
        String loginData = LoginManager.LoginManagerHolder.instance.getLoginData();
        boolean isLoginDataSuccess = false;
        if (TextUtils.isEmpty(loginData)) {
            AppLogger.info("MUM_DataSecurity", "checkLoginDataValidV2: loginData is null.");
        } else {
            MMKV mmkv = LocalStorage.Holder.INSTANCE.mmkv;
            String ticket = "";
            String encryptData = mmkv.getString("key_login_ticket_data", "");
            TextBuilders.logConcatTwo("getLoginEncryptDataV2 data = ", encryptData, "MUM_MUMDao");
            Charset charset = SecureStorage.charset;
            // The stored ticket is the value under key_login_ticket_data, decrypted with the
            // keystore entry for this alias, not the one TicketCheckTask uses.
            String storedTicket = SecureStorage.Holder.INSTANCE.decrypt(ContextHolder.application, "a_l_t_d", encryptData);
            LoginRespData resp = LoginRespData.parse(loginData);
            // A ticket is taken only when the login data parses, errorCode is 0 and the user
            // status is 0. Otherwise it stays empty and the check fails.
            if (resp != null && resp.errorCode == 0) {
                LoginRespData.UserData respData = resp.data;
                if (respData != null && respData.status == 0) {
                    ticket = respData.ticket;
                }
            }
            // 本地保存的ticket与登录态数据中的ticket一致才视为有效
            if (!TextUtils.isEmpty(ticket) && TextUtils.equals(ticket, storedTicket)) {
                isLoginDataSuccess = true;
            }
            TextBuilders.logConcatBoolean("checkLoginDataValidV2: retResult = ", isLoginDataSuccess, "MUM_DataSecurity");
        }
        if (!isLoginDataSuccess) {
            AppLogger.info("MUM_LoginNetworkImpl", "checkTicketValidV2 run() 登录态数据检测无效 checkLoginDataValid error");
            callback.onResult(1, "App Login Data Exception.");
            return;
        }
        manager.sendHttpPostRequestV2(tickets, data, callback);
    }

}
