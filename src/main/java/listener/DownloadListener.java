package listener;

import app.download.DownloadTask;

/**
 * Hears every change of a download: its status, progress and, when done, its file.
 */
public interface DownloadListener {
    void onUpdate(DownloadTask task);
}
