/*
 * Single hook, called with each DownloadTask the downloader accepts.
 */
package app.downloadapi;

import app.download.DownloadTask;

/**
 * Told of each download the downloader takes on (DownloadConfig.callback).
 */
public interface DownloadCallback {
    void attach(DownloadTask task);
}
