/*
 * Holds one shared log-tag constant; the private constructor blocks instances.
 */
package app.home;

/**
 * Log tag of the home page's scan and token flows.
 */
public final class HomeTags {
    public static final String tag = "TAG_HOME";

    private HomeTags() {
    }
}
