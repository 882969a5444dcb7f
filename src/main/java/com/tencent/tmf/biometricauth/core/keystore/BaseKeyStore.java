/*
 * Abstract base for key-store implementations: it holds the provider name and key alias that
 * subclasses use to open the store and find the app key, plus a support flag, and gives initSigh a
 * default that returns null.
 */
package com.tencent.tmf.biometricauth.core.keystore;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.model.ErrorCode;
import com.tencent.tmf.biometricauth.model.ReturnResult;

public abstract class BaseKeyStore implements IAuthHelper, IKeyStoreHelper, ErrorCode {

    public static final String TAG = "KeyStoreHelper";

    public String mProviderName = null;

    public String mAppSecureKeyName = null;

    //当前系统是否支持KeyStore 支持：true 不支持：false
    public Boolean isSupport = null;

    public BaseKeyStore(@NonNull String providerName, @NonNull String alias) {
        mProviderName = providerName;
        mAppSecureKeyName = alias;
    }

    @Override
    public ReturnResult initSigh(String flag, String value) {
        return null;
    }
}
