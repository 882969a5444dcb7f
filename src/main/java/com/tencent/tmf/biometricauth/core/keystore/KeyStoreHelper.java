/*
 * Abstract base joining the three helper contracts and keeping a context.
 */
package com.tencent.tmf.biometricauth.core.keystore;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class KeyStoreHelper implements IAuthHelper, IAuthKeyStoreHelper, IKeyStoreHelper {

    public Context mContext = null;

    public KeyStoreHelper(@NonNull Context context, @NonNull String alias) {
        // Keeps the application context, not the caller's, so the helper does not hold a
        // shorter-lived context.
        mContext = context.getApplicationContext();
    }
}
