package app.security;

import android.text.TextUtils;

import com.tencent.tmf.android.application.ContextHolder;

import app.log.AppLogger;
import app.login2.LoginResp;
import app.login3.LoginRespData;
import app.security.keystore.SecureStorage;
import app.storage.LocalStorage;

/**
 * Keeps the ticket of new login data encrypted in the key store, where the ticket checks
 * (TicketCheckTask, TicketCheckV2Task) compare it with the stored login data. Version-1 data
 * ("ret" and "data.ticket") and version-2 data ("errorcode" and "data.Ticket") use their own key.
 */
public class SaveLoginDataTask implements Runnable {
    public final DataSecurity dataSecurity;
    public final String loginData;

    public SaveLoginDataTask(DataSecurity dataSecurity, String loginData) {
        this.dataSecurity = dataSecurity;
        this.loginData = loginData;
    }

    @Override
    public void run() {
        String alias = "iOA_RSA_LOGIN_TICKET_DATA_ALIAS";
        String ticket = "";
        LoginResp resp = LoginResp.parse(loginData);
        if (resp != null && resp.retCode == 0 && resp.data != null && resp.data.status == 0) {
            ticket = resp.data.ticket;
        } else {
            LoginRespData respV2 = LoginRespData.parse(loginData);
            if (respV2 != null && respV2.errorCode == 0 && respV2.data != null && respV2.data.status == 0) {
                alias = "a_l_t_d";
                ticket = respV2.data.ticket;
            }
        }
        if (TextUtils.isEmpty(ticket)) {
            AppLogger.info("MUM_DataSecurity", "saveLoginData: no ticket in login data.");
            return;
        }
        String encryptData = SecureStorage.Holder.INSTANCE.encrypt(ContextHolder.application, alias, ticket);
        LocalStorage.Holder.INSTANCE.setLoginToken(encryptData);
        AppLogger.info("MUM_DataSecurity", "saveLoginData: saved = " + !TextUtils.isEmpty(encryptData));
    }
}
