/*
 * Mutable holder filled in steps: it is built with the certificate chain, then the Base64 key and
 * the signature are set; all fields stay public.
 */
package com.tencent.tmf.biometricauth.model;

import androidx.annotation.NonNull;

import java.security.cert.Certificate;

/**
 * Public part of a key store key: its certificate chain, the X.509 public key in Base64 and,
 * for an auth key, the app secure key's signature over it.
 */
public class PubKeyModel {
    public Certificate[] mCertChain;
    public String mPubKeyInX509;
    /**
     * Null until setSignature is called; PrepareAppSecureKeyTask sends it as it is.
     */
    public String mSignature;

    public PubKeyModel(Certificate[] certChain) {
        mCertChain = certChain;
    }

    public void setPubKeyInX509(String pubKeyInX509) {
        mPubKeyInX509 = pubKeyInX509;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the certificate chain; unset fields print as null.
        return "PubKeyModel{pubKey='" + mPubKeyInX509 + "', signature='" + mSignature + "'}";
    }
}
