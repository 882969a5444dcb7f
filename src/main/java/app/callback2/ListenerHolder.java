/*
 * Passes a key and the first array value, or -1 for an empty array, to the current listener when
 * one is set.
 */
package app.callback2;

public class ListenerHolder {
    public static volatile ListenerHolder instance;
    public ProgressListener listener;

    public void notifyListener( String key, int[] values) {
        ProgressListener current = listener;
        if (current != null) {
            current.onProgress(key, values.length > 0 ? values[0] : -1);
        }
    }
}
