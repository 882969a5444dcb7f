package vpn;

import go.Seq;

// Vpn is a cgo-based binding for Go package vpn.
public abstract class Vpn {
    private Vpn() {} // Prevent instantiation.

    public static native void flushLog();

    public static native void initLog(bridge.AndroidCallBack cb);

    public static native String getAddress();

    public static native long getMTU();

    public static native String getVIP();

    public static native String getVirtualV6Prefix();

    /**
     * Policies cross the native boundary as one string.
     */
    public static native void setPolicies(String policies);

    public static native void cleanCache();

    // SetDNSUpStreamServer sets DNS upstream server
    public static native void setDNSUpStreamServer(String upStreamServer);

    // SetTimeZoneLocation sets timezone location
    public static native void setTimeZoneLocation(String tzName, long offset);

    public static native String defaultDNS();

    // Enable v6
    public static native void v6Enable();

    public static native void enableSMSSL(boolean enable, String host, String path, String SNI, String key, String salt);

    // Disable SMSSL
    public static native void disableSMSSL();

    // get smssl version
    public static native String smsslVersion();

    // smssl http call
    public static native String smsslHttp(String method, String address, String headers, String body, long mode, boolean enable);

    public static native void disableDataProtection();

    // Log
    public static native void log(String message);

    // Get Log Archive
    public static native String getLogArchive();

    public static native int setup(bridge.AndroidCallBack cb);

    /**
     * Pair every successful start with stop.
     */
    public static native boolean start(long verbose);
    // Call stop to terminate the operations done from the start method.
    public static native void stop();

    public static native String version();

    static {
        // These classes' static blocks run first, so their bindings are loaded before _init.
        Seq.touch();
        bridge.Bridge.touch();
        spa.Spa.touch();
        _init();
    }

    /**
     * Empty on purpose: a call only forces the static block above to run.
     */
    public static void touch() {}

    private static native void _init();
}
