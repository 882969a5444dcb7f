// Stand-in for the analytics SDK's start-up config (outside code that can't be had here): it keeps
// the callback it is given; no analytics are collected or sent.
package u1;

public class AnalyticsConfig {

    public interface Callback {
    }

    public static volatile Callback callback;

    public AnalyticsConfig(Callback callback) {
        AnalyticsConfig.callback = callback;
    }
}
