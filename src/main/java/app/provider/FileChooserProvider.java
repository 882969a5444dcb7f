/*
 * Contract for showing a file picker from a web view and handing the chosen file URIs to a
 * callback.
 */
package app.provider;

import android.content.Intent;
import android.net.Uri;

import app.core2.ResultCallback;
import app.settings3.WebViewInterface;

/**
 * Opens a file chooser for a page's file input and answers with the chosen files (null when none).
 */
public interface FileChooserProvider {

    void openChooser(WebViewInterface webView, String[] acceptTypes, boolean capture, Intent intent,
            ResultCallback<Uri[]> callback);
}
