/*
 * Abstract holder of a volatile value that subclasses expose through getValue.
 */
package app.holder;

public abstract class ValueHolder<T> {
    public volatile T value;

    public abstract T getValue();
}
