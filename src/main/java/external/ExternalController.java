package external;

/**
 * What a web view's host controller answers to: the page's lifecycle and its release.
 */
public interface ExternalController {

    void onResume();

    void onPause();

    void release();
}
