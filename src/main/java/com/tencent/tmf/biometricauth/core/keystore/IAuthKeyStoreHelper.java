/*
 * Contract for per-tag keys used with biometric authentication: each method takes a tag naming the
 * key, so several such keys can be checked, created, read as a PubKeyModel or removed
 * independently.
 */
package com.tencent.tmf.biometricauth.core.keystore;

import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;

public interface IAuthKeyStoreHelper {

    /*是否存在使用生物识别时的密钥
     *@return 是否存在{@code true}: 存在; {@code false}: 不存在
     */
    boolean hasAuthKey(String tag);

    /*
     *生成使用生物识别时的密钥
     */
    ReturnResult generateAuthKey(String tag);

    /*是否使用生物识别时的密钥是否有效
     */
    boolean isAuthKeyValid(String tag, boolean checkHardware);

    /*获取使用生物识别时的密钥实体
     */
    PubKeyModel getAuthKeyModel(String tag);

    /*删除使用生物识别时的密钥
     */
    ReturnResult removeAuthKey(String tag, boolean checkHardware);

}
