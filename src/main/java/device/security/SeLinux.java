/*
 * Reports whether SELinux is enforcing by reading the first byte of /sys/fs/selinux/enforce. The
 * answer is computed once under LOCK and cached in enforcing. A missing file, or a read failure
 * other than a permission denial, gives false. When the read is denied, the method falls back to
 * OsStat's st_mode for the file and answers true only when bit value 4 is set.
 */
package device.security;

import java.io.File;
import java.io.FileInputStream;

public class SeLinux {
    public static Boolean enforcing;
    public static final Object LOCK = new Object();

    public static boolean isEnforcing() {
        synchronized (LOCK) {
            // Once set, the cached value is never recomputed, including a false produced by a
            // failed read.
            if (enforcing == null) {
                File enforceF = new File("/sys/fs/selinux/enforce");
                Boolean result = null;
                if (enforceF.exists()) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream("/sys/fs/selinux/enforce");
                        // '1' means enforcing
                        result = Boolean.valueOf(fis.read() == 49);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        // The denial is detected by matching text in the exception message, so a
                        // message without that phrase is treated like any other failure.
                        if (message != null && message.contains("Permission denied")) {
                            boolean hasR = false;
                            try {
                                hasR = (OsStat.getStMode(enforceF.getAbsolutePath()) & 4) == 4;
                            } catch (Exception ignored) {
                            }
                            // A clear bit, or an exception from OsStat, leaves result null, and
                            // the null check below turns that into false.
                            if (hasR) {
                                result = Boolean.valueOf(true);
                            }
                        }
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
                if (result == null) {
                    result = Boolean.valueOf(false);
                }
                enforcing = result;
            }
            return enforcing.booleanValue();
        }
    }
}
