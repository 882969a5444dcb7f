/*
 * A Runnable whose run() returns at once without doing anything.
 */
package app.shark;

public class PlaceholderRunnable implements Runnable {

    @Override
    public void run() {
    }
}
