package app.storage;

import com.tencent.mmkv.MMKV;
import com.tencent.tmf.android.application.ContextHolder;

/**
 * The sign-in module's stored state: login data and ticket, login address and ids, the
 * secondary password with its graphic and fingerprint locks, and the install time.
 */
public class LocalStorage {

    public interface Holder {
        LocalStorage INSTANCE = new LocalStorage();
    }

    public final MMKV mmkv;

    public LocalStorage() {
        MMKV.initialize(ContextHolder.context);
        mmkv = MMKV.mmkvWithID("mum_dao", MMKV.SINGLE_PROCESS_MODE, null);
    }

    // ---- login ----

    /**
     * The cached login data of the account login (k_l_d_2); "" clears it.
     */
    public void setLoginCache(String loginData) {
        mmkv.putString("k_l_d_2", loginData);
    }

    /**
     * The encrypted ticket of the login data that SaveLoginDataTask keeps; "" clears it.
     */
    public void setLoginToken(String token) {
        mmkv.putString("key_login_ticket_data", token);
    }

    public void saveLoginUrl(String url) {
        mmkv.putString("k_l_w_l_h_u", url);
    }

    public void saveSoleId(String soleId) {
        mmkv.putString("key_login_sole_id", soleId);
    }

    /**
     * The user key (uid and account id) kept when the user is logged out for verification.
     */
    public void saveResetGraphicUser(String user) {
        mmkv.putString("key_reset_graphic_user_info", user);
    }

    public void setResetGraphicByLogin(boolean reset) {
        mmkv.putBoolean("key_reset_graphic_by_login", reset);
    }

    // ---- install time ----

    public String getInstallTime() {
        return mmkv.getString("key_install_time", "");
    }

    public void saveInstallTime(String installTime) {
        mmkv.putString("key_install_time", installTime);
    }

    // ---- secondary password and locks ----

    public void setSecondaryPwd(String pwd) {
        saveGraphicLock(pwd);
    }

    public String getGraphicLock() {
        return mmkv.getString("key_graphic_lock_data", "");
    }

    public void saveGraphicLock(String pattern) {
        mmkv.putString("key_graphic_lock_data", pattern);
    }

    public boolean isGraphicLockSet() {
        return mmkv.getBoolean("key_graphic_lock_enable", false);
    }

    public void setGraphicLockEnabled(boolean enabled) {
        mmkv.putBoolean("key_graphic_lock_enable", enabled);
    }

    public boolean isFingerprintSet() {
        return mmkv.getBoolean("key_finger_lock_enable", false);
    }

    public void setFingerLockEnabled(boolean enabled) {
        mmkv.putBoolean("key_finger_lock_enable", enabled);
    }
}
