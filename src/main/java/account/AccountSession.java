/*
 * Caches in one shared instance whether DeviceRegister reports the device registered: isValid
 * reads it on first use, and refresh replaces the cached answer.
 */
package account;

import app.auth2.DeviceRegister;

/**
 * Whether this device's registration (mid) is in use. refresh() re-reads it after each
 * registration reply that keeps a mid.
 */
public class AccountSession {
    public static final AccountSession instance = new AccountSession();

    /**
     * Null means not read yet; the boxed type lets isValid tell that apart from false.
     */
    private Boolean valid;

    public void refresh() {
        valid = DeviceRegister.DeviceRegisterHolder.instance.isRegistered();
    }

    public boolean isValid() {
        if (valid == null) {
            refresh();
        }
        return valid;
    }
}
