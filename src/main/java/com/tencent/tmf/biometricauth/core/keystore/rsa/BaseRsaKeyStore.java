/*
 * Abstract base for RSA key stores that adds nothing of its own: it passes the provider name and
 * alias to BaseKeyStore and leaves the IAuthKeyStoreHelper methods to subclasses.
 */
package com.tencent.tmf.biometricauth.core.keystore.rsa;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.core.keystore.BaseKeyStore;
import com.tencent.tmf.biometricauth.core.keystore.IAuthKeyStoreHelper;

/**
 * An RSA key store: the app secure key (ASK) plus the auth keys (AK) it signs.
 */
public abstract class BaseRsaKeyStore extends BaseKeyStore implements IAuthKeyStoreHelper {

    public BaseRsaKeyStore(@NonNull String providerName, @NonNull String alias) {
        super(providerName, alias);
    }
}
