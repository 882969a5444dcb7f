/*
 * An Event with no data, exposing one shared instance, DEFAULT.
 */
package app.core;

public final class DefaultState extends Event {
    public static final DefaultState DEFAULT = new DefaultState();

    public DefaultState() {
        super(null);
    }
}
