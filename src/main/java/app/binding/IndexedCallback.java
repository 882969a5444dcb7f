/*
 * Receives each value together with its integer index through onIndexedValue.
 */
package app.binding;

public interface IndexedCallback<T> {
    interface Tag{}
    void onIndexedValue(int index, T data);
}
