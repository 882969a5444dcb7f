/*
 * Computes an HMAC-SHA256 signature for a JSON string and returns it URL-safe Base64 encoded. The
 * JSON is first Base64-encoded, and the MAC is taken over that text using secretKey's bytes.
 */
package app.ngn;

import app.codec.Base64Util;
import app.log.AppLogger;
import app.log3.TextBuilders;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TicketSigner {
    // URL_SAFE | NO_WRAP | NO_PADDING
    private static final int OPTIONS = 11;

    public static final String toBase64UrlSafe(byte[] data) {
        return Base64Util.encodeToString(data, OPTIONS);
    }

    /**
     * 计算 HmacSHA256
     */
    public static final String hmacSha256(String json, String secretKey) {
        // The MAC input is the unpadded URL-safe Base64 of the JSON bytes, not the raw JSON, so
        // anyone checking the signature must encode the same way.
        String secretBase64 = toBase64UrlSafe(json.getBytes());
        byte[] sign = null;
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret = new SecretKeySpec(secretKey.getBytes(), sha256_HMAC.getAlgorithm());
            sha256_HMAC.init(secret);
            sign = sha256_HMAC.doFinal(secretBase64.getBytes());
            AppLogger.info("NGN_LocalNgnTicket", "genSign: success");
        } catch (Exception e) {
            TextBuilders.logException(e, TextBuilders.newBuilder("genSign: "), "NGN_LocalNgnTicket");
        }
        TextBuilders.appendBooleanAndLog(TextBuilders.newBuilder("genSign sign is null ? "),
                sign == null, "NGN_LocalNgnTicket");
        // On failure the result is an empty string, never null, so callers can check its length.
        String secretSha = "";
        if (sign != null) {
            secretSha = toBase64UrlSafe(sign);
        }
        // Only the signature's length is logged, not its value.
        TextBuilders.logConcatTwo("genSecret secret length = ", String.valueOf(secretSha.length()), "NGN_LocalNgnTicket");
        return secretSha;
    }
}
