/*
 * Called from the download's write path, addProgress changes the shared DownloadTask in place and
 * then, unless the chunk is skipped, notifies through DownloadService.
 */
package download;

import download.core.DownloadService;
import model.DownloadStatus;

/**
 * Adds the bytes a fragment writes to its download's length and progress, and tells the URL's
 * listeners each time the whole percent changes (or on every chunk while the length is unknown).
 */
public class ProgressTracker implements DownloadTask.ProgressListener {

    public final String url;
    public final app.download.DownloadTask task;
    /**
     * Starts at -1 so the first chunk always notifies.
     */
    private int lastPercent = -1;

    public ProgressTracker(String url, app.download.DownloadTask task) {
        this.url = url;
        this.task = task;
    }

    public void addProgress(long length) {
        task.currentLength += length;
        task.status = DownloadStatus.DOWNLOADING;
        if (task.totalLength > 0) {
            // E.g. total 1000 and 255 bytes give 0.255, percent 25; a next chunk reaching 259 is
            // still 25 and is skipped. min caps any overshoot at 1.
            task.progress = Math.min(1F, task.currentLength / (float) task.totalLength);
            int percent = (int) (task.progress * 100.0F);
            if (percent == lastPercent) {
                return;
            }
            lastPercent = percent;
        }
        DownloadService.getInstance().notifyListeners(url, task);
    }
}
