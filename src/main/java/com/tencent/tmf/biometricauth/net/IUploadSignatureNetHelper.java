/*
 * The request bundles the signature, the JSON that was signed and the business scene, all fixed at
 * construction. The answer is a single verified flag, which stays false when the helper never sets
 * it.
 */
package com.tencent.tmf.biometricauth.net;

/**
 * Uploads the signature made after the user authenticated, for the server to verify.
 */
public interface IUploadSignatureNetHelper extends IBaseNetHelper<IUploadSignatureNetHelper.UploadSignatureResult> {

    class UploadSignatureRequest {
        public final String mSignature;
        public final String mSignedJson;
        public final int mScene;

        public UploadSignatureRequest(String signature, String signedJson, int scene) {
            mSignature = signature;
            mSignedJson = signedJson;
            mScene = scene;
        }
    }

    class UploadSignatureResult {
        public boolean isVerified;
    }
}
