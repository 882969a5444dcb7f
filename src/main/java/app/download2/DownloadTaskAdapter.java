/*
 * Implements DownloadCallback with a constructor that stores nothing and an attach that does
 * nothing.
 */
package app.download2;

import app.download.DownloadTask;
import app.downloadapi.DownloadCallback;

public class DownloadTaskAdapter implements DownloadCallback {

    public DownloadTaskAdapter(DownloadConfig builder) {
    }

    @Override
    public void attach(DownloadTask task) {

    }
}
