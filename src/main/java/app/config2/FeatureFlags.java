/*
 * Holds one boolean flag, parsed from the string "true", so it is true.
 */
package app.config2;

public final class FeatureFlags {
    public static final boolean ENABLED = Boolean.parseBoolean("true");
}
