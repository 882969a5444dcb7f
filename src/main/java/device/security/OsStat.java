/*
 * Uses reflection once, in the static initializer, to look up the platform's libcore.io Libcore.os
 * object and the Os.stat(String) method. getStMode then calls stat on a path and reads the st_mode
 * field of the returned object. Each lookup catches its own failures, so os or stat can be left
 * null while support is still set. getStMode returns 0 when support is false or stat yields null,
 * and otherwise lets reflection exceptions reach the caller.
 */
package device.security;

import android.text.TextUtils;

import app.auth2.CommonUtils;

import java.lang.reflect.Method;

public class OsStat {
    public static final Object LOCK = new Object();
    public static Object os;
    public static Method stat;
    public static boolean support;
    public static int seMode = -1;

    static {
        try {
            try {
                Class<?> coreClz = CommonUtils.loadClassSafely(null, "libcore.io.Libcore", null);
                Object obj = CommonUtils.getFieldValue(coreClz, "os", (Object) null);
                // Left null if Libcore cannot be loaded or has no readable os field.
                os = obj;
            } catch (Throwable ignored) {
            }
            Class<?>[] paramTypes = {String.class};
            Method statMethod = null;
            try {
                Class<?> osClz = CommonUtils.loadClassSafely(null, "libcore.io.Os", null);
                if (osClz != null && !TextUtils.isEmpty("stat")) {
                    Method declaredMethod = osClz.getDeclaredMethod("stat", paramTypes);
                    if (declaredMethod != null) {
                        declaredMethod.setAccessible(true);
                        statMethod = declaredMethod;
                    }
                }
            } catch (Throwable ignored) {
            }
            stat = statMethod;
            support = true;
        } catch (Throwable e) {
            support = false;
        }
    }

    public static int getStMode(String path) throws Exception {
        if (!support) {
            return 0;
        }
        // Invokes stat on the Libcore os object with the path as its only argument. Exceptions
        // from the invoke, such as an InvocationTargetException wrapping a stat error, propagate
        // to the caller.
        Object stObj = stat.invoke(os, new Object[]{path});
        if (stObj == null) {
            return 0;
        }
        // st_mode is read reflectively, cast to Integer and unboxed, so a missing field would fail
        // here rather than return 0.
        return ((Integer) CommonUtils.getFieldValue(stObj.getClass(), "st_mode", stObj)).intValue();
    }
}
