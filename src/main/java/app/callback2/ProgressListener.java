/*
 * Receives a message and an int percentage, which ListenerHolder sets to -1 for empty input.
 */
package app.callback2;

public interface ProgressListener {
    void onProgress(String message, int percentage);
}
