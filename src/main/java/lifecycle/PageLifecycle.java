/*
 * Callbacks a page implements to react to being resumed, paused and destroyed.
 */
package lifecycle;

public interface PageLifecycle {
    void onResume();

    void onPause();

    void onDestroy();

}
