package model;

/**
 * A web view's image handler (see image.preview.PhotoPreviewHandler) and the options of a page's
 * image request.
 */
public interface ImageOptions {

    enum SizeType { nomal, original, compressed }

    enum SourceType { nomal, album, camera }

    void onResume();

    void onPause();

    void onDestroy();
}
