package antivirus.config;

import android.text.TextUtils;

import app.codec.Base64Util;
import app.vpn.service.LogHub;
import app.logging.LogLevel;

public class TotpConfig {
    public static final String LOG_TAG = "e";
    public String userId;
    public String secret;
    public byte[] secretBytes;
    public String issuer;
    public String algorithm;
    public String digits;
    public int period;
    public String addressIp;
    public int addressPort;
    public String domain;

    /**
     * Returns null for input without the exact prefix or with other than one '?', e.g. a URI whose
     * query also contains '?' splits into three parts and is rejected.
     */
    public static TotpConfig parse(String str) {
        LogHub.log(LogLevel.info, LOG_TAG, "resolve");
        boolean z = !TextUtils.isEmpty(str) && str.startsWith("otpauth://totp/");
        if (z) {
            String[] split = str.split("\\?");
            if (split.length != 2) {
                LogHub.log(LogLevel.error, LOG_TAG, "resolve, invalid data !!!");
                return null;
            }
            TotpConfig totpConfig = new TotpConfig();
            String str2 = split[0];
            if (str2.contains("iOA:")) {
                // skip the "otpauth://totp/iOA:" prefix
                totpConfig.userId = str2.substring(19);
            }
            String[] split2 = split[1].split("&");
            for (String str3 : split2) {
                // Each substring offset equals the length of its key prefix, e.g. "secret=" is 7
                // characters and "algorithm=" is 10. If the secret fails to decode, its text stays
                // in secret and secretBytes stays null.
                if (str3.contains("secret=")) {
                    String substring = str3.substring(7);
                    totpConfig.secret = substring;
                    try {
                        totpConfig.secretBytes = Base64Util.decode(substring);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (str3.contains("issuer=")) {
                    totpConfig.issuer = str3.substring(7);
                } else if (str3.contains("algorithm=")) {
                    totpConfig.algorithm = str3.substring(10);
                } else if (str3.contains("digits=")) {
                    totpConfig.digits = str3.substring(7);
                } else if (str3.contains("period=")) {
                    // A non-numeric period or port throws NumberFormatException out of parse,
                    // while an address without exactly one colon is only logged.
                    totpConfig.period = Integer.parseInt(str3.substring(7));
                } else if (str3.contains("address=")) {
                    String[] split3 = str3.substring(8).split(":");
                    if (split3.length == 2) {
                        totpConfig.addressIp = split3[0];
                        totpConfig.addressPort = Integer.parseInt(split3[1]);
                    } else {
                        LogHub.log(LogLevel.error, LOG_TAG, "resolve, invalid address data !!!");
                    }
                } else if (str3.contains("domain=")) {
                    totpConfig.domain = str3.substring(7);
                }
            }
            LogHub.log(LogLevel.info, LOG_TAG, "resolve totpBean: " + totpConfig);
            return totpConfig;
        }
        LogHub.log(LogLevel.error, LOG_TAG, "resolve, invalid data, header wrong !!!");
        return null;
    }

    @Override
    public String toString() {
        return String.format("A TOTPBean: { userId: %s, secret: %s, issue: %s, algorithm: %s, digits: %s, period: %d, addressIP: %s, addressPort: %d, domain: %s }", this.userId, this.secret == null ? null : "***", this.issuer, this.algorithm, this.digits, Integer.valueOf(this.period), this.addressIp, Integer.valueOf(this.addressPort), this.domain);
    }
}
