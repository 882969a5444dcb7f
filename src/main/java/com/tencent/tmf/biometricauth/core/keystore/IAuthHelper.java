/*
 * Contract for the authentication step: getAuthInitAndSign prepares a Signature, Cipher or Mac for
 * a flag, initSigh starts signing with a flag and value, and finishAuth returns the resulting
 * data.
 */
package com.tencent.tmf.biometricauth.core.keystore;

import com.tencent.tmf.biometricauth.core.model.Triple;
import com.tencent.tmf.biometricauth.model.ReturnResult;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public interface IAuthHelper {

    /**
     * 完成验证
     *
     * @return 签名数据
     */
    byte[] finishAuth(long flag) throws Exception;

    /**
     * 初始化签名
     */
    ReturnResult initSigh(String flag, String value);

    /**
     * 获取签名和初始化所用的加密设备
     *
     * @return Triple/若签名存在的话 left值则为Signature类，若加密存在的话 middle值则为Cipher，若mac存在的话 right为Mac
     */
    Triple<Signature, Cipher, Mac> getAuthInitAndSign(String flag);

}
