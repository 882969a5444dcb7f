/*
 * Holds the debug flag for framework setup; toString prints mLogPubKey as null, since no key is
 * stored.
 */
package framework.config;

public class FrameworkInitConfig {
    public boolean mDebug;

    public FrameworkInitConfig(boolean debug) {
        this.mDebug = debug;
    }

    @Override
    public String toString() {
        return "FrameworkInitConfig{" + "mDebug=" + mDebug + ", " + "mLogPubKey='" + null + '\'' + '}';
    }
}
