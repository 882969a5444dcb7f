/*
 * Registers an in-memory provider under the name AndroidKeyStore so that code written for the
 * Android key store can run on the JVM. The AES and RSA generators read the alias from a
 * KeyGenParameterSpec, create a key and put it into the shared static KEYS map under that alias.
 * The Store reads the same map: for a key pair it returns the private key as the entry key and
 * wraps the public key in a Cert. A generator must be initialized with a spec before it generates,
 * because the other init forms throw. Entries stay until they are removed or the JVM ends, and
 * tests that install the provider remove it afterwards.
 */
package com.tencent.temm.mummodule;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test-only "AndroidKeyStore" provider (the JVM has none): the AES keys of the fingerprint lock and
 * the RSA key pairs of the kept login ticket, in memory.
 */
public final class TestAndroidKeyStore extends Provider {
    /** alias -> a SecretKey or a KeyPair */
    public static final Map<String, Object> KEYS = new ConcurrentHashMap<>();

    /**
     * The JCA looks services up by type and algorithm and builds the SPI from the class name
     * stored here. The nested SPIs are therefore public static classes with no-argument
     * constructors.
     */
    public TestAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "test key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    /** The certificate of a key pair: only its public key is used. */
    static final class Cert extends Certificate {
        /**
         * This is the only state. getEncoded and getPublicKey both return from it, so the encoding
         * is the public key's own, not a certificate encoding.
         */
        final PublicKey key;

        Cert(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(PublicKey k) { }
        @Override public void verify(PublicKey k, String sigProvider) { }
        @Override public String toString() { return "test certificate"; }
        @Override public PublicKey getPublicKey() { return key; }
    }

    /**
     * The cast means any spec other than KeyGenParameterSpec makes init fail with a
     * ClassCastException.
     */
    static String alias(AlgorithmParameterSpec params) {
        return ((KeyGenParameterSpec) params).getKeystoreAlias();
    }

    /**
     * Every alias in KEYS counts as a key entry. A KeyPair entry also answers certificate lookups.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Object key = KEYS.get(alias);
            // A KeyPair gives its private key and a SecretKey is returned as it is. An unknown
            // alias gives null, because map get returns null and the cast passes it through.
            return key instanceof KeyPair ? ((KeyPair) key).getPrivate() : (Key) key;
        }
        /**
         * No chains are kept, so this always returns null. A caller that needs the public key must
         * use engineGetCertificate.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) {
            Object key = KEYS.get(alias);
            // A new Cert is built on each call. A SecretKey entry or an unknown alias gives null.
            return key instanceof KeyPair ? new Cert(((KeyPair) key).getPublic()) : null;
        }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * The key object itself is stored, and the password and chain are ignored. A private key
         * set this way later has no certificate, since only KeyPair entries produce one.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        /**
         * The key set is copied first, so the enumeration is a snapshot that later puts or removes
         * do not change.
         */
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(new ArrayList<>(KEYS.keySet())); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Load and store do nothing because KEYS is static and already filled. KeyStore.load(null)
         * therefore only marks the store as initialized.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        String alias;

        @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { alias = alias(params); }
        @Override protected void engineInit(int keysize, SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }

        /**
         * Draws 16 random bytes (a 128-bit AES key) and records the key under the alias from init,
         * replacing any earlier entry. It returns that same object, so a later Store lookup of the
         * alias gives this exact key.
         */
        @Override protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        String alias;
        /** The size the spec asks for; Android Keystore's RSA default where it names none. */
        int size;

        @Override public void initialize(int keysize, SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            alias = alias(params);
            // For example, a spec asking for 3072 gives 3072. A spec that leaves the size unset
            // reports zero or less and gets 2048.
            size = ((KeyGenParameterSpec) params).getKeySize() > 0 ? ((KeyGenParameterSpec) params).getKeySize() : 2048;
        }

        @Override public KeyPair generateKeyPair() {
            try {
                // SunRsaSign is named explicitly so the JDK's generator does the work, not
                // whichever provider ranks first for RSA. Any failure, such as that provider being
                // absent, is rethrown as an unchecked IllegalStateException.
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(size);
                KeyPair pair = rsa.generateKeyPair();
                // The whole pair is stored, so Store can hand out the private key and build a
                // certificate from the public one.
                KEYS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
