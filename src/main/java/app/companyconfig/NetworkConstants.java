/*
 * One constant, 0, which is the same value that SdkConfig.requestMethod and CommandIds.exchangeId
 * hold.
 */
package app.companyconfig;

/**
 * Request id of the private key and certificate request (/api/public/ca/getcert), which has no
 * cmd number.
 */
public final class NetworkConstants {
    public static final int requestType = 0;

    private NetworkConstants() {
    }
}
