/*
 * Holds one flag, true, which is parsed at class load, so callers read it rather than inline it.
 */
package app.resources4;

public final class ThemeFlags {
    public static final boolean ENABLED = Boolean.parseBoolean("true");
}
