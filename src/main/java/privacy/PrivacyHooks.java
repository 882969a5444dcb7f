package privacy;

/**
 * The callback the app installs for the privacy module's API hooks.
 */
public final class PrivacyHooks {
    public static volatile Callback hookCallback;

    public interface Callback {
    }
}
