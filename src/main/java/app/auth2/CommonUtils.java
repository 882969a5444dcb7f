package app.auth2;

/**
 * The app's shared helpers for its screens and services: dialogs, notifications, digests,
 * request builders, sign-in parameters, update checks.
 */
public final class CommonUtils {

    private CommonUtils() {
    }
}
