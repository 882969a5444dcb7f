// Stand-in for the SM key-manager library loader (the maker's SDK, not served here): the key
// manager itself is sm.KeyManager over sm.SmContext; a(Context) loads it (a = loaded, which
// needs the SM library of SMUtils). Only the members the app calls.
package com.tenpay.utils;

import android.content.Context;

public class SMKeyManUtils {
    /** Whether the key manager is loaded. */
    public static boolean a;
    private static SMKeyManUtils instance;

    public static synchronized SMKeyManUtils a(Context context) {
        if (instance == null) {
            instance = new SMKeyManUtils();
            SMUtils.a(context);
            a = SMUtils.a;
        }
        return instance;
    }
}
