/*
 * Receives the outcome of an image save and casts the result to Boolean.
 */
package image.preview;

import app.core2.ResultCallback;

public class SaveImageCallback implements ResultCallback {
    public SaveImageCallback(PhotoPreviewHandler handler) {
    }

    @Override
    public void onResult(Object result) {
        Boolean success = (Boolean) result;
    }
}
