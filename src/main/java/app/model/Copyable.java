package app.model;

/**
 * Marker interface for types that can be cloned.
 *
 * @see Cloneable
 */
public interface Copyable extends Cloneable {
}
