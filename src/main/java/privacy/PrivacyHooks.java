package privacy;

/**
 * Holds the callback that the host installs for the privacy-API hooks.
 */
public class PrivacyHooks {

    public interface Callback {
    }

    public static volatile Callback hookCallback;
}
