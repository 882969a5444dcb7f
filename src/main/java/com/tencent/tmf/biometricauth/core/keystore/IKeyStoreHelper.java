package com.tencent.tmf.biometricauth.core.keystore;

import com.tencent.tmf.biometricauth.core.model.IRelease;
import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;

/**
 * These operations act on the single app-wide key named by the alias given at construction.
 * Through IRelease, callers also get release(). getKeyStoreType is 0 for the AES store.
 */
public interface IKeyStoreHelper extends IRelease {

    /*是否存在app全局安全密钥
     *@return 是否存在{@code true}: 存在; {@code false}: 不存在
     */
    boolean hasAppGlobalSecureKey();

    /*生成app全局安全密钥
     */
    ReturnResult generateAppGlobalSecureKey();

    /*app全局安全密钥是否有效
     */
    boolean isAppGlobalSecureKeyValid();

    /*获取app全局安全密钥实体
     */
    PubKeyModel getAppGlobalSecureKeyModel();

    /*删除app全局安全密钥
     */
    ReturnResult removeAppGlobalSecureKey();

    /*app要求的使用生物识别需要在安全硬件中
     */
    boolean isKeyProtectedEnforcedBySecureHardware();

    /*获取KeyStore的类型
     */
    int getKeyStoreType();

    /*当前系统是否支持KeyStore
     *@return 是否支持{@code true}: 支持; {@code false}: 不支持
     */
    boolean isNativeSupport();
}
