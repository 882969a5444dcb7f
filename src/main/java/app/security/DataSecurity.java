/*
 * Stores the package's first install time in local storage and later compares it with the current
 * value, to tell whether stored login data belongs to this install. saveInstallTime has to run
 * before the check means anything; until a time is stored, the check passes.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.tmf.android.application.ContextHolder;

import app.log.AppLogger;
import app.storage.LocalStorage;

/**
 * Ties the sign-in data to this install: the package's first install time is kept at the first
 * start, and stored login data counts only while the install still has that time (data copied
 * to another install fails the check).
 */
public class DataSecurity {

    /**
     * The interface field creates the single instance the first time Holder is used.
     */
    public interface Holder {
        DataSecurity INSTANCE = new DataSecurity();
    }

    private static String currentInstallTime() {
        Context context = ContextHolder.context;
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is caught and an empty time returned, so a stored time can never
            // match it.
            return "";
        }
    }

    public void saveInstallTime() {
        String installTime = currentInstallTime();
        AppLogger.info("MUM_DataSecurity", "saveInstallTime: " + installTime);
        LocalStorage.Holder.INSTANCE.saveInstallTime(installTime);
    }

    /**
     * False when a kept install time differs from this install's.
     */
    public boolean checkInstallTime() {
        String saved = LocalStorage.Holder.INSTANCE.getInstallTime();
        if (saved.isEmpty()) {
            return true;
        }
        return saved.equals(currentInstallTime());
    }
}
