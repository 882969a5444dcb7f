/*
 * Status, response and byte count of one task, starting QUEUED at zero bytes.
 */
package download;

import model.DownloadStatus;
import app.download.ResponseInfo;

public class TaskState {
    public DownloadStatus status = DownloadStatus.QUEUED;
    public ResponseInfo response;
    public long downloadedBytes = 0;
}
