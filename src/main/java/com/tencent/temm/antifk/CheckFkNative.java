/*
 * Wraps the native checkfk library. The static initializer loads it, isCheckPassed reports the
 * result of its check, and registerNatives binds the native methods of other classes such as
 * TemmCryptor, throwing when binding fails.
 */
package com.tencent.temm.antifk;

import android.content.Context;

import androidx.annotation.Keep;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;
import com.tencent.tmf.android.application.ContextHolder;

import app.log3.TextBuilders;

@KeepNotProguard
public final class CheckFkNative {
    @KeepNotProguard
    public static boolean onInvalidLicence() {
        return false;
    }

    @KeepNotProguard
    public static boolean onValidLicence() {
        return true;
    }

    public static boolean isCheckPassed() {
        try {
            // Passes only when check returns 0. A missing library or any other Throwable yields
            // false instead of propagating.
            return 0 == check(0);
        } catch (Throwable exp) {
            exp.printStackTrace();
        }
        return false;
    }

    @Keep
    @KeepNotProguard
    private static native int check(int src);

    @KeepNotProguard
    private static native int doRegisterNatives(int i, Class<?> cls);

    public static void registerNatives(int i, Class<?> cls) {
        int doRegisterNatives = doRegisterNatives(i, cls);
        if (doRegisterNatives != 0) {
            // The message names the class and the native error code; for code 3 it ends with
            // "(err=3)".
            throw new UnsatisfiedLinkError(TextBuilders.newBuilder("Failed to register ").append(cls.toString()).append("(err=").append(doRegisterNatives).append(")").toString());
        }
    }

    @KeepNotProguard
    public static Context getApplicationContext() {
        return ContextHolder.application.getApplicationContext();
    }

    static {
        try {
            // A load failure is only printed, so the class still initializes and later native
            // calls throw UnsatisfiedLinkError.
            System.loadLibrary("checkfk");
        } catch (Throwable exp) {
            exp.printStackTrace();
        }
    }
}
