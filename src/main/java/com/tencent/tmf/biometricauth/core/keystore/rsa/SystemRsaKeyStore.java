/*
 * Manages RSA key pairs in the platform "AndroidKeyStore" provider: one app-wide key, stored under
 * mAppSecureKeyName, and per-alias authentication keys, stored under the alias followed by that
 * name. Each operation opens and loads the key store again, so no KeyStore object is kept between
 * calls; the shared state is the inherited provider name, key name and support flag. An
 * authentication key is generated only once the app-wide key exists. getAuthKeyModel uses the
 * app-wide private key to sign the authentication key's X.509 public key. Failures are returned as
 * ReturnResult codes, null or false instead of being thrown.
 */
package com.tencent.tmf.biometricauth.core.keystore.rsa;

import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.core.model.Triple;
import com.tencent.tmf.biometricauth.model.PubKeyModel;
import com.tencent.tmf.biometricauth.model.ReturnResult;
import com.tencent.tmf.biometricauth.util.DebugLogger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import app.log3.TextBuilders;

/*
 * description :生物特征系统级（磐石3级/tee/seepLevel2）密钥库
 */
public class SystemRsaKeyStore extends BaseRsaKeyStore {
    /**
     * 用于指定密钥用途
     * 目前是用于签名
     * 不需要也不可能由程序员修改，除非keystore
     * 体系发生变更。故而直接写死不提出来
     */
    private int mPurpose = KeyProperties.PURPOSE_SIGN;

    /**
     * Sets isSupport to true, so isNativeSupport reports support from construction on.
     */
    private SystemRsaKeyStore(@NonNull String providerName, @NonNull String appSecKey) {
        super(providerName, appSecKey);
        this.isSupport = true;
    }

    /**
     * 创建系统密钥库RSA实现
     * @param askAlias ASK的名字。只要不同ASK前缀一样，那
     *                 么相互冲突，就可能导致互相删除甚至
     *                 被顶掉的后果
     */
    public SystemRsaKeyStore(@NonNull String askAlias){
        // The provider is fixed to the platform "AndroidKeyStore", so every key lives in the
        // system key store under names derived from askAlias.
        this("AndroidKeyStore", askAlias);
    }

    /**
     * Returns a Signature already initialised with the app-wide private key, or null when no entry
     * exists under mAppSecureKeyName; exceptions are left to the caller.
     */
    private Signature  getASKSignature() throws InvalidKeyException, NoSuchAlgorithmException, KeyStoreException,
            IOException, CertificateException, UnrecoverableEntryException {
        KeyStore keyStore;
        Signature signature ;
        keyStore = KeyStore.getInstance(mProviderName);
        // The Android key store must be loaded with a null parameter before entries can be read.
        keyStore.load(null);
        // The algorithm must match the SHA-256 digest and PSS padding the key was generated with,
        // or initSign or sign fails.
        signature = Signature.getInstance("SHA256withRSA/PSS");
        Key key = keyStore.getKey(mAppSecureKeyName, null);
        if(null == key){
            DebugLogger.e("KeyStoreHelper", "entry not exists");
            return null;
        }
        // Throws ClassCastException if the entry is not a private key; getAuthKeyModel catches
        // that case.
        signature.initSign((PrivateKey)key);

        return signature;
    }

    /**
     * Store name of an authentication key: the alias followed by the app-wide key name, e.g. alias
     * "u1" with key name "ask" gives "u1ask".
     */
    private String getAuthKeyFullName(@NonNull String akAlias){
        return TextBuilders.newBuilder(akAlias).append(mAppSecureKeyName).toString();
    }

    @Override
    public ReturnResult generateAppGlobalSecureKey() {
        // Reads isSupport directly instead of through isNativeSupport; an unsupported store yields
        // code 2 without touching the key store.
        if(!isSupport){
            return new ReturnResult(2);
        }
        ReturnResult retResult = null ;
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", mProviderName);
            // Restricts the key to signing with SHA-256 and PSS padding, which must stay in step
            // with the "SHA256withRSA/PSS" used when signing.
            keyPairGenerator.initialize(
                    KeyGenParameterSpecCompatBuilder.newInstance(mAppSecureKeyName, mPurpose)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                    .build());
            // The pair is kept in the key store under mAppSecureKeyName; the returned object is
            // dropped because later calls read the key back by name.
            keyPairGenerator.generateKeyPair();
            retResult = new ReturnResult(0);
        } catch (Exception e) {
            DebugLogger.e("KeyStoreHelper", TextBuilders.newBuilder("generateAppGlobalSecureKey ").append(e.toString()).toString());
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "generateAppGlobalSecureKey error");
            // Any exception maps to code 4 with its text.
            retResult = new ReturnResult(4, e.toString());
        }catch (OutOfMemoryError e){
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "out of memory when generate ASK!! maybe no attk inside");
            retResult = new ReturnResult(4);
        }
        return  retResult;
    }

    /**
     * 生成认证密钥（指纹认证密钥AK[authentication key]）
     * @param akAlias 密钥名字必选，必须为非空字符串
     */
    @Override
    public ReturnResult generateAuthKey(String akAlias) {
        // Unlike generateAppGlobalSecureKey, an unsupported store here returns null rather than
        // code 2.
        if(!isNativeSupport()){
            return null ;
        }
        ReturnResult ret = null;
        // An empty alias returns code 1; a missing app-wide key returns code 3, so the app-wide
        // key must be generated first.
        if(TextUtils.isEmpty(akAlias)) {
            return new ReturnResult(1);
        }
        if(!hasAppGlobalSecureKey()){
            return new ReturnResult(3, "app secure key not exist");
        }
        try {
            //如果ASK还不存在？
            if(!hasAppGlobalSecureKey())  return new ReturnResult(3, "app secure key not exist");

            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);

            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", mProviderName);
            try {
                    // Unlike the app-wide key, this key is generated with user authentication
                    // required, so signing with it is meant to follow a successful user check.
                    keyPairGenerator.initialize(
                        KeyGenParameterSpecCompatBuilder.newInstance(getAuthKeyFullName(akAlias), KeyProperties.PURPOSE_SIGN)
                                .setDigests(KeyProperties.DIGEST_SHA256)
                                .setUserAuthenticationRequired(true)
                                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                                .build());
                keyPairGenerator.generateKeyPair();
                ret = new ReturnResult(0);
            } catch (Exception e) {
                DebugLogger.e("KeyStoreHelper", "cause exception. maybe reflection exception: " + e.toString());
                // A failure while configuring or generating the pair gives code 6; the outer
                // handler gives the same code for provider or loading failures.
                ret = new ReturnResult(6, e.toString());
            }
        }catch (Exception e){
            DebugLogger.e("KeyStoreHelper", TextBuilders.newBuilder("generate auth key failed: ").append(e.toString()).toString());
            ret = new ReturnResult(6, e.toString());
        }catch (OutOfMemoryError e){
            // ret stays null here, so an out-of-memory failure reaches the caller as null.
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "out of memory when generate AuthKey!! maybe no attk inside");
        }
        return ret;
    }

    @Override
    public PubKeyModel getAppGlobalSecureKeyModel() {
        if(!isNativeSupport()){
            return  null ;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            Certificate[] closerCertificate = null;
            try {
                // A missing entry gives a null or empty chain; both make the method return null.
                closerCertificate = keyStore.getCertificateChain(mAppSecureKeyName);
                if (closerCertificate == null || closerCertificate.length <= 0) {
                    DebugLogger.e("KeyStoreHelper", "key can not be retrieved");
                    return null;
                }
                PubKeyModel pubKeyModel = new PubKeyModel(closerCertificate);

                if (null != closerCertificate[0]) {
                    // The first certificate carries the key's own public key, encoded as X.509
                    // bytes and Base64 without line breaks.
                    String pubKeyInBase64 = Base64.encodeToString(closerCertificate[0].getPublicKey().getEncoded(), Base64.NO_WRAP);
                    pubKeyModel.setPubKeyInX509(pubKeyInBase64);
                }
                return pubKeyModel;
            }catch (ClassCastException e){
                DebugLogger.e("KeyStoreHelper", "cast error: " +  e.toString());
                return null ;
            }
        }catch (Exception e){
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "error when get ask");
        }catch(OutOfMemoryError e){
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "out of memory when getting ask!! maybe no attk inside");
        }
        // Reached only after an exception or error has been logged.
        return null;
    }

    /**
     * 获取指纹签名对象，可在指纹登录时使用
     * @param akAlias ak的名字，被mAppSecureKeyName修饰后得到系统
     *                密钥库中的key
     */
    @Override
    public Triple<Signature, Cipher, Mac> getAuthInitAndSign(String akAlias) {
        // Only the Signature slot of the triple is filled; the Cipher and Mac slots are always
        // null.
        if(!isNativeSupport()){
            return null ;
        }
        Signature signature = null;
        try {
            signature = initAuthKeySignature(akAlias);
            if(null == signature) return null;
        } catch (UnrecoverableEntryException | InvalidKeyException e) {
            DebugLogger.e("KeyStoreHelper", "key invalid. Advice remove the key");
           return null ;
        } catch (Exception e) {
            DebugLogger.e("KeyStoreHelper", TextBuilders.newBuilder("exception when getSignatureResult: ").append(e.toString()).toString());
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "exception when getSignatureResult");
            return null ;
        }
        catch (OutOfMemoryError e){
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "out of memory when getAuthInitAndSign!! maybe no attk inside");
            return null;
        }
        return new Triple<Signature, Cipher, Mac>(signature,null, null);
    }

    @Override
    public PubKeyModel getAuthKeyModel(String akAlias) {
        // The empty-alias check runs before the support check, so an empty alias returns null
        // either way.
        if(TextUtils.isEmpty(akAlias)) return null;
        if(!isNativeSupport()){
            return  null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            Certificate[] closerCertificate = null;
            try {
                closerCertificate = keyStore.getCertificateChain(getAuthKeyFullName(akAlias));
                if (closerCertificate == null || closerCertificate.length <= 0) {
                    DebugLogger.e("KeyStoreHelper", "key can not be retrieved");
                    return null;
                }
                PubKeyModel pubKeyModel = new PubKeyModel(closerCertificate);

                if (null != closerCertificate[0]) {
                    /**
                     * 第一步：获取公钥的X509编码
                     * 第二步：获取datasignature。即用ASK对AK的签名
                     */
                    byte[] pubKeyX509 = closerCertificate[0].getPublicKey().getEncoded();
                    String pubKeyInBase64 = Base64.encodeToString(pubKeyX509, Base64.NO_WRAP);
                    pubKeyModel.setPubKeyInX509(pubKeyInBase64);
                    // If the app-wide key is missing, the model is still returned with the public
                    // key but without a signature.
                    Signature signature = getASKSignature();
                    if (null != signature) {
                        signature.update(pubKeyX509);
                        String base64Sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
                        pubKeyModel.setSignature(base64Sign);
                        DebugLogger.i("KeyStoreHelper", "getAuthKeyModel = " + pubKeyModel.toString());
                    }
                }
                return pubKeyModel;
            }catch (ClassCastException e){
                DebugLogger.e("KeyStoreHelper", "cast error: " +  e.toString());
                return null;
            }

        }catch (Exception e){
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "error when get ask");
            return null;
        }catch(OutOfMemoryError e){
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "out of memory when getting ask!! maybe no attk inside");
            return null;
        }
    }

    /**
     * Existence is tested through the certificate, which the key store creates together with the
     * key pair.
     */
    @Override
    public boolean hasAppGlobalSecureKey() {
        if(!isNativeSupport()){
            return false;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            //如果ask存在，那么对应的证书本身也会存在。两个东西本身是个原子性整体。加之加载它们也是整体操作。
            return keyStore.getCertificate(mAppSecureKeyName) != null;
        }catch (Exception e){
            DebugLogger.e("KeyStoreHelper", TextBuilders.newBuilder("hasAppGlobalSecureKey exception: ").append(e.toString()).toString());
            return false;
        }
    }

    @Override
    public boolean hasAuthKey(String akAlias) {
        // Does not consult isNativeSupport; an empty alias or any failure while loading gives
        // false.
        if(TextUtils.isEmpty(akAlias)) return false;
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            return keyStore.getCertificate(getAuthKeyFullName(akAlias))!=null;
        }catch (Exception e){
            DebugLogger.e("KeyStoreHelper", TextBuilders.newBuilder("hasAppGlobalSecureKey exception: ").append(e.toString()).toString());
            return false;
        }
    }

    /**
     * Same steps as getASKSignature but for the authentication key entry; returns null for an
     * empty alias or a missing entry, and lets the key store exceptions propagate so callers can
     * tell an unusable key from other failures.
     */
    public Signature initAuthKeySignature(String akAlias) throws InvalidKeyException, NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException, UnrecoverableEntryException {
        DebugLogger.d("KeyStoreHelper", "initAuthKeySignature");
        if(TextUtils.isEmpty(akAlias)){
            DebugLogger.e("KeyStoreHelper", "auth key name is null or nil. abort.");
            return null;
        }
        KeyStore keyStore;
        Signature signature ;
        keyStore = KeyStore.getInstance(mProviderName);
        keyStore.load(null);
        signature = Signature.getInstance("SHA256withRSA/PSS");
        Key key = keyStore.getKey(getAuthKeyFullName(akAlias), null);
        if(null == key){
            DebugLogger.e("KeyStoreHelper", "entry not exists");
            return null;
        }
        signature.initSign((PrivateKey)key);

        return signature;
    }

    /**
     * Valid here means the key's certificate exists and its certificate chain can be read back
     * into a PubKeyModel.
     */
    @Override
    public boolean isAppGlobalSecureKeyValid() {
        if(!hasAppGlobalSecureKey()){
            return false;
        }
        PubKeyModel  pubKeyModel = getAppGlobalSecureKeyModel();
        return pubKeyModel != null;
    }

    @Override
    public boolean isAuthKeyValid(String akAlias, boolean autodeleteAskWhenInvalid) {
        if(TextUtils.isEmpty(akAlias)) return false;
        if(!isNativeSupport()){
            return false;
        }
        boolean isValid = true;
        try {
           // Initialising a signature is used as the probe: null means no entry, and an exception
           // means the key cannot be used.
           if(null == initAuthKeySignature(akAlias)){
               isValid = false;
           } else {
               DebugLogger.i("KeyStoreHelper",  "key valid");
           }
        } catch (UnrecoverableEntryException | InvalidKeyException e) {
            DebugLogger.e("KeyStoreHelper", "key invalid.");
            isValid = false;
            if(autodeleteAskWhenInvalid){
                // Only the unusable authentication key is deleted; false is passed, so the
                // app-wide key is kept whatever the flag's name suggests.
                removeAuthKey(akAlias, false);
            }
        } catch (Exception e) {
            // Other exceptions make the key count as invalid but never trigger deletion.
            DebugLogger.e("KeyStoreHelper", "occurs other exceptions: %s", e.toString());
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, " occurs other exceptions");
            isValid = false ;
        }catch(OutOfMemoryError e){
            DebugLogger.printErrStackTrace("KeyStoreHelper", e, "out of memory when isAuthKeyValid!! maybe no attk inside");
            isValid = false;
        }
        return isValid;
    }

    /**
     * The challenge is ignored and an empty array is always returned.
     */
    @Override
    public byte[] finishAuth(long challenge) {
        return new byte[]{};
    }

    /**
     * Nothing is held between calls, so there is nothing to release.
     */
    @Override
    public void release() {
    }

    /**
     * Reports hardware enforcement unconditionally, without querying the key.
     */
    @Override
    public boolean isKeyProtectedEnforcedBySecureHardware() {
        return true;
    }

    /**
     * A null flag is treated as supported and stored, so later calls return true without checking
     * again.
     */
    @Override
    public boolean isNativeSupport() {
        //本身就是一个安全类指纹密钥库的话，就支持吧（装了也抛异常给你看）
        //注意：这里这里暂时没有像用户空间指纹密钥库解决方案那样，存这个标志位
        if(isSupport == null){
            isSupport = true;
        }
        return isSupport;
    }

    @Override
    public ReturnResult removeAppGlobalSecureKey() {
        if(!isNativeSupport()){
            return new ReturnResult(2);
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            // Deletes only the app-wide entry; authentication keys under derived names stay in the
            // store.
            keyStore.deleteEntry(mAppSecureKeyName);
            return new ReturnResult(0);
        }catch (Exception e){
            DebugLogger.e("KeyStoreHelper", TextBuilders.newBuilder("removeAppGlobalSecureKey ").append(e.toString()).toString());
            return new ReturnResult(5,e.toString());
        }
    }

    @Override
    public ReturnResult removeAuthKey(String akAlias, boolean autoDeleteASKWhenNoAKRemained) {
        if(!isNativeSupport()){
            return new ReturnResult(2);
        }
        if(TextUtils.isEmpty(akAlias)) return new ReturnResult(1);
        try {
            KeyStore keyStore = KeyStore.getInstance(mProviderName);
            keyStore.load(null);
            // Deletes the derived entry first. When the flag is set, the app-wide key is then
            // removed if present; the code does not check whether other authentication keys
            // remain.
            keyStore.deleteEntry(getAuthKeyFullName(akAlias));
            if(autoDeleteASKWhenNoAKRemained){
                DebugLogger.i("KeyStoreHelper", "auto delete ask");
                if(hasAppGlobalSecureKey()) removeAppGlobalSecureKey();
            }

            return new ReturnResult(0);
        }catch (Exception e){
            DebugLogger.e("KeyStoreHelper", TextBuilders.newBuilder("removeAuthKey ").append(e.toString()).toString());
            // Any exception during loading or deletion gives code 7 with its text.
            return new ReturnResult(7, e.toString());
        }
    }

    /**
     * Type code 1 identifies this system key store implementation.
     */
    @Override
    public int getKeyStoreType() {
        return 1;
    }
}
