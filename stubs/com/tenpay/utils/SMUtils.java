// Stand-in for the SM-series crypto library (the maker's SDK, not served here): SM2 encryption,
// SM3 digest and SM4-GCM done through BouncyCastle. a(Context) loads it (a = loaded) and is the
// engine SmContext hands out. Only the members the app calls.
package com.tenpay.utils;

import android.content.Context;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.modes.GCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;
import java.util.Arrays;

public class SMUtils {
    private static final int TAG_BYTES = 16;

    /** Whether the library is loaded (a(Context) has run and SM3 answered). */
    public static boolean a;
    private static SMUtils instance;

    public static synchronized SMUtils a(Context context) {
        if (instance == null) {
            instance = new SMUtils();
            a = instance.SM3(new byte[0]).length == 32;
        }
        return instance;
    }

    /** The stand-in's own version (its crypto is BouncyCastle's). */
    public String version() {
        return "stand-in-1.0 (BouncyCastle)";
    }

    public byte[] SM3(byte[] in) {
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    /** SM2 (C1C3C2) with a public key given as hex, 04||X||Y or X||Y. */
    public byte[] SM2Encrypt(byte[] in, String publicKeyHex) throws InvalidCipherTextException {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        String hex = publicKeyHex.trim();
        if (hex.length() == 128) {
            hex = "04" + hex;
        }
        ECPublicKeyParameters key = new ECPublicKeyParameters(curve.getCurve().decodePoint(Hex.decode(hex)),
                new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH()));
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
        return engine.processBlock(in, 0, in.length);
    }

    /** SM4-GCM with a 128-bit tag: output[0] gets the cipher text, output[1] the tag; 0 on success. */
    public int SM4GCMEncrypt(byte[] in, byte[] key, byte[] iv, byte[] aad, byte[][] output) {
        try {
            byte[] sealed = gcm(true, key, iv, aad, in);
            output[0] = Arrays.copyOf(sealed, sealed.length - TAG_BYTES);
            output[1] = Arrays.copyOfRange(sealed, sealed.length - TAG_BYTES, sealed.length);
            return 0;
        } catch (RuntimeException | InvalidCipherTextException e) {
            return -1;
        }
    }

    /** SM4-GCM: output[0] gets the plain text when the tag checks out; 0 on success. */
    public int SM4GCMDecrypt(byte[] in, byte[] key, byte[] iv, byte[] aad, byte[] tag, byte[][] output) {
        try {
            byte[] sealed = Arrays.copyOf(in, in.length + tag.length);
            System.arraycopy(tag, 0, sealed, in.length, tag.length);
            output[0] = gcm(false, key, iv, aad, sealed);
            return 0;
        } catch (RuntimeException | InvalidCipherTextException e) {
            return -1;
        }
    }

    private static byte[] gcm(boolean encrypt, byte[] key, byte[] iv, byte[] aad, byte[] in) throws InvalidCipherTextException {
        GCMModeCipher cipher = GCMBlockCipher.newInstance(new SM4Engine());
        cipher.init(encrypt, new AEADParameters(new KeyParameter(key), TAG_BYTES * 8, iv, aad));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        n += cipher.doFinal(out, n);
        return n == out.length ? out : Arrays.copyOf(out, n);
    }
}
