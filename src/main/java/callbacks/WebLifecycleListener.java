package callbacks;

/**
 * The host page's hooks for a web view: downloads it hands over, and the page's lifecycle.
 */
public interface WebLifecycleListener {

    void onDownload(String url, String mimeType, long contentLength);

    void onDestroy();

    void onPause();

    void onResume();
}
