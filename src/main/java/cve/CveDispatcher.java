/*
 * Nothing is cached: getPatchInfo reads and parses the system value on each call, and
 * CveInfoListener is the interface results are handed back through.
 */
package cve;

import android.os.Build;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.scan.item.SysRiskEvent;

/**
 * Matches the vulnerability list against the device: a vulnerability counts when it is newer than
 * the device's security patch date.
 */
public class CveDispatcher {
    public static volatile CveDispatcher instance;

    /**
     * The device's security patch date (Build.VERSION.SECURITY_PATCH, e.g. "2019-03-05"), or null
     * when the system gives none or one that doesn't read as a date.
     */
    public PatchInfo getPatchInfo() {
        String patch = Build.VERSION.SECURITY_PATCH;
        if (TextUtils.isEmpty(patch)) {
            return null;
        }
        try {
            PatchInfo info = new PatchInfo();
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
            // Locale.US keeps the parsing fixed, and the result is midnight in the default time
            // zone.
            info.patchDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(patch);
            return info;
        } catch (ParseException e) {
            return null;
        }
    }

    public static class PatchInfo {
        /**
         * Never null in an instance that getPatchInfo returns.
         */
        public Date patchDate;
    }

    /**
     * Receives the vulnerabilities found, once per request.
     */
    public interface CveInfoListener {
        void onCveInfo(List<SysRiskEvent> list);
    }
}
