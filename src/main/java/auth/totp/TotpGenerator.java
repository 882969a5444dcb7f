/*
 * Computes time-based one-time passwords. counterToHex turns a time into a 16-digit hex step
 * count, and generateTotp runs an HMAC over that count's eight bytes and truncates the digest to a
 * decimal code. The shared instance lives in Holder, so changing its public timeStep changes the
 * counter for every caller.
 */
package auth.totp;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.log.AppLogger;

public class TotpGenerator {

    /**
     * Indexed by digit count, so generateTotp accepts 0 to 8 digits; 9 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] POWERS_OF_TEN = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    public long timeStep = 30L;

    public TotpGenerator() {
    }

    // 将时间换算为时间步计数,左侧补0到16位十六进制
    public final String counterToHex(long time) {
        String hex;
        // Example with timeStep 30: a time of 59 gives step 1 and hex "1", which is padded to
        // "0000000000000001".
        for(hex = Long.toHexString((time - 0L) / this.timeStep).toUpperCase(); hex.length() < 16; hex = "0" + hex) {
            ;
        }

        return hex;
    }

    public final String generateTotp(byte[] key, String counter, String digitsText, String algorithm) {
        if(key != null && key.length > 0) {
            // Integer.decode also accepts "0x" or "#" prefixed forms; text that is not a number
            // throws NumberFormatException.
            int digits = Integer.decode(digitsText);

            for(; counter.length() < 16; counter = "0" + counter) {
                ;
            }

            // Prefixing "10" makes the BigInteger's leading byte 0x10, so no sign byte is added,
            // and dropping that byte leaves the counter's eight big-endian bytes; a counter longer
            // than 16 hex digits yields more bytes.
            byte[] bigDecode = new BigInteger("10" + counter, 16).toByteArray();
            int length = bigDecode.length - 1;
            byte[] message = new byte[length];

            int index;
            for(index = 0; index < length; ++index) {
                message[index] = bigDecode[index + 1];
            }

            try {
                Mac mac = Mac.getInstance(algorithm);
                mac.init(new SecretKeySpec(key, "RAW"));
                // Only the local reference is reused for the digest; the caller's key array is not
                // written to.
                key = mac.doFinal(message);
            } catch (GeneralSecurityException e) {
                throw new UndeclaredThrowableException(e);
            }

            // 动态截断
            index = key[key.length - 1] & 15;
            // Masking the first byte with 127 clears the sign bit, which keeps the value a
            // non-negative 31-bit number.
            int binary = (key[index + 3] & 255) | (key[index] & 127) << 24 | (key[index + 1] & 255) << 16 | (key[index + 2] & 255) << 8;

            String otp;
            // Example with 6 digits: a value ending in 001234 reduces to 1234, which is padded to
            // "001234".
            for(otp = Integer.toString(binary % this.POWERS_OF_TEN[digits]); otp.length() < digits; otp = "0" + otp) {
                ;
            }

            return otp;
        } else {
            AppLogger.info("Main_TOTPImpl", "generateTOTP, empty key");
            // An empty string is the only signal that the key was null or empty.
            return "";
        }
    }

    public interface Holder {
        /**
         * Interface constant, built on first use of Holder and shared by all callers.
         */
        TotpGenerator INSTANCE = new TotpGenerator();
    }
}
