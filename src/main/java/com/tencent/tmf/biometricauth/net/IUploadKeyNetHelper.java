/*
 * The request carries the Base64 X.509 key and its signature, which PrepareAppSecureKeyTask takes
 * from PubKeyModel; only isUploadAndVerified true counts as success there.
 */
package com.tencent.tmf.biometricauth.net;

/**
 * Uploads the public part of a key (PubKeyModel) for the server to keep.
 */
public interface IUploadKeyNetHelper extends IBaseNetHelper<IUploadKeyNetHelper.UploadKeyResult> {

    class UploadKeyRequest {
        public final String mPubKeyInX509;
        public final String mSignature;

        public UploadKeyRequest(String pubKeyInX509, String signature) {
            mPubKeyInX509 = pubKeyInX509;
            mSignature = signature;
        }
    }

    class UploadKeyResult {
        public boolean isUploadAndVerified;
    }
}
