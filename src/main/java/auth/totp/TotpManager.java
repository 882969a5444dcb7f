/*
 * Keeps one parsed TOTP configuration and its raw text per process, and saves the raw text locally
 * only once it is confirmed to belong to the logged-in user. parseData replaces the in-memory copy
 * from new text. toShow reloads from local preferences when memory is empty, then compares the
 * configuration's userId and domain with the current login's uid and menuId. A match saves rawData
 * and returns 0, a mismatch drops userData and returns -2, and missing data returns -1.
 */
package auth.totp;

import android.text.TextUtils;

import antivirus.config.TotpConfig;
import app.auth.LoginInfo;
import app.auth.LoginView;
import app.logging.LogLevel;
import enums.LocalStore;
import app.vpn.service.LogHub;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

public class TotpManager {
    public static final String TAG = "Main_" + TotpManager.class.getSimpleName();

    public String rawData;
    public TotpConfig userData;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile TotpManager instance;
    public static boolean loaded;

    public static TotpManager getInstance() {
        if (instance == null) {
            synchronized(TotpManager.class) {
                if (instance == null) {
                    instance = new TotpManager();
                }
            }
        }

        return instance;
    }

    public boolean parseData(String data) {
        LogHub.log(LogLevel.info, TAG, "parseData, data length: " + (data == null ? 0 : data.length()));
        // A failed parse sets userData to null, which discards any earlier configuration, while
        // rawData keeps its previous text; the method returns true only when parsing succeeds.
        this.userData = TotpConfig.parse(data);
        if (this.userData == null) {
            LogHub.log(LogLevel.info, TAG, "parseData failed, parse data error.");
            return false;
        } else {
            LogHub.log(LogLevel.info, TAG, new StringBuilder("parseData, success,  dataUser: ").append(this.userData.userId).toString());
            this.rawData = data;
            return true;
        }
    }

    public int toShow() {
        if (this.userData == null) {
            // Falls back to the stored copy only when memory is empty; it is written back below.
            String store = LocalStore.Holder.INSTANCE.prefs.getString("k_t_r_d", "");
            // rawData takes the stored text even if parsing fails, so a later match saves exactly
            // what was loaded.
            this.rawData = store;
            LogHub.log(LogLevel.info, TAG, "toShow, load from local, latest data length: " + (store == null ? 0 : store.length()));
            this.userData = TotpConfig.parse(store);
        }

        if (this.userData == null) {
            LogHub.log(LogLevel.info, TAG, "toShow, empty local and memory data.");
            return -1;
        } else {
            // userInfo is dereferenced with no null check, so the login service must return a user
            // here.
            LoginInfo userInfo = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getUserInfo();
            LogHub.log(LogLevel.info, TAG, String.format("toShow, currentUserID: %s, dataUserID: %s，currentMenuID: %s, dataMenuID: %s", userInfo.uid, this.userData.userId, userInfo.menuId, this.userData.domain));
            // TextUtils.equals treats two nulls as equal, so a missing uid and a missing userId
            // still count as a match.
            boolean flag = TextUtils.equals(userInfo.uid, this.userData.userId) &&
                    TextUtils.equals(userInfo.menuId, this.userData.domain)
                    ;

            LogHub.log(LogLevel.info, TAG, "toShow: " + flag);
            if (flag) {
                LogHub.log(LogLevel.info, TAG, "当前用户与totp码的来源一致，保存数据到本地！！！");
                // The write happens only on a match, so data parsed for another account never
                // reaches storage.
                LocalStore.Holder.INSTANCE.prefs.putString("k_t_r_d", this.rawData);
                return 0;
            } else {
                // Only the memory copy is cleared; rawData and the stored preference keep their
                // text, so the next toShow reloads the stored copy and checks it again.
                this.userData = null;
                LogHub.log(LogLevel.info, TAG, "当前用户与totp码的来源不一致，清除内存数据！！！");
                return -2;
            }
        }
    }

}
