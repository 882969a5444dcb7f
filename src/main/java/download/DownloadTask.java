/*
 * Downloads one byte range of a URL into a file, resuming from a length stored in a download
 * database under the URL and fragment index. runDownload loops while retryCount stays positive.
 * Each pass reads the stored length, requests the rest of the range, and streams the body into the
 * file at the matching offset. It saves progress for 206 responses and reports bytes to the
 * listener. Status changes go through setStatus so the task and its TaskState agree, and setting
 * state.status to CANCELLED or PAUSED stops the copy at the next buffer.
 */
package download;

import android.util.Log;

import com.tencent.tmf.downloader.impl.db.TMFDownloadDBHelper;

import net.solvarix.HttpRangeDownloader;
import model.DownloadStatus;
import model.Priority;
import app.download.ResponseInfo;
import app.util2.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class DownloadTask extends PriorityTask {

    public TaskState state;
    public ResponseInfo response;

    /**
     * fragmentIndex is the database key and the reported taskId; rangeStart and totalLength mark
     * the start and the end of the requested range.
     */
    public int fragmentIndex = -1;
    public long rangeStart = -1;
    public long totalLength = -1;
    public String url;
    public String saveDir;
    public String fileName;
    public Map<String, String> headers;
    public ProgressListener listener;
    public boolean allowResume = true;

    public int retryCount;

    public DownloadTask(Priority priority, int id) {
        super(priority, id);
        headers = new HashMap<>();
        url = null;
        saveDir = null;
        fileName = null;
        listener = null;
        state = new TaskState();
        // Each pass through the loop uses one attempt, and a completed download sets this to 0 to
        // stop retrying.
        retryCount = AppUtils.downloadConfig.retryCount;
        // response and state.response are one object, so errors written to response can be read
        // through the returned state.
        response = state.response = new ResponseInfo();
    }

    @Override
    public Object runDownload() {
        // A task paused or cancelled before it starts returns at once without connecting.
        if (state.status == DownloadStatus.CANCELLED || state.status == DownloadStatus.PAUSED) {
            return state;
        }
        HttpRangeDownloader rangeDownloader = null;
        setStatus(DownloadStatus.DOWNLOADING);
        InputStream in = null;
        RandomAccessFile rFile = null;
        int code = HttpURLConnection.HTTP_OK;
        // Resume from the recorded fragment length, retrying while attempts remain
        do {
            try {
                String _url = this.url;
                Log.i("TMF-Downloader", "【DownloadTask】查询分片记录：" + _url);
                response.taskId = fragmentIndex;
                // The length is reloaded from the database on every pass, so a retry resumes at
                // the last saved position.
                state.downloadedBytes = TMFDownloadDBHelper.get().getDownloadedFileLength(_url, fragmentIndex);
                // Example: rangeStart 1000, 500 bytes stored, totalLength 2000 gives 1500; with
                // 1000 stored it gives 2000, which counts as complete without a request.
                long targetStart = rangeStart + state.downloadedBytes;
                if (targetStart >= totalLength) {
                    retryCount = 0;
                    setStatus(DownloadStatus.COMPLETED);
                    return state;
                }
                rangeDownloader = new HttpRangeDownloader();
                rangeDownloader.url = url;
                rangeDownloader.headers = headers;
                rangeDownloader.setRange(targetStart, totalLength);
                rangeDownloader.trustAllHosts = false;
                rangeDownloader = (HttpRangeDownloader) AppUtils.followRedirects(rangeDownloader);
                code = rangeDownloader.getResponseCode();
                response.responseCode = code;
                // A 200 carries the whole body rather than the requested range, so writing
                // restarts at file offset 0.
                if(code == HttpURLConnection.HTTP_OK) {
                    targetStart = 0;
                }
                if(code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
                    response.errorMessage = "Not valid responseCode";
                    setStatus(DownloadStatus.FAILED);
                    // continue still runs the finally block, so a rejected response code uses up
                    // an attempt.
                    continue;
                }
                in = rangeDownloader.connection.getInputStream();
                rangeDownloader.inputStream = in;
                File targetDir = new File(saveDir);
                if(!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                String targetPath = saveDir + File.separator + fileName;
                rFile = new RandomAccessFile(targetPath, "rw");
                // targetStart is an absolute file offset, so each range lands at its own place in
                // the file.
                rFile.seek(targetStart);
                byte[] buf = new byte[8192];
                while (true) {
                    int len = in.read(buf);
                    if(len != -1) {
                        // Status is checked after each read and before the write; returning still
                        // runs finally, which saves the length and closes the file.
                        if (state.status == DownloadStatus.CANCELLED) {
                            return state;
                        }
                        if (state.status == DownloadStatus.PAUSED) {
                            return state;
                        }
                        rFile.write(buf, 0, len);
                        state.downloadedBytes += len;

                        // For a 206, whose bytes continue the stored range, the running length is
                        // stored after every buffer.
                        if(code == HttpURLConnection.HTTP_PARTIAL) {
                            TMFDownloadDBHelper.get().saveOrUpdateFragmentFileLength(url, fragmentIndex, state.downloadedBytes);
                        }

                        // The listener must be a ProgressTracker; any other type throws
                        // ClassCastException, which fails this attempt.
                        if(!AppUtils.isNullRef(listener)) {
                            long finalLen = len;
                            ((ProgressTracker) listener).addProgress(finalLen);
                        }
                    } else {
                        retryCount = 0;
                        setStatus(DownloadStatus.COMPLETED);
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception fails this attempt, and the loop tries again while retryCount
                // stays above 0.
                response.errorMessage = AppUtils.stackTraceToString(e);
                setStatus(DownloadStatus.FAILED);
            } finally {
                // finally runs on every exit from the try, including the returns, so each pass
                // decrements the count.
                retryCount--;
                if(code == HttpURLConnection.HTTP_PARTIAL) {
                    TMFDownloadDBHelper.get().saveOrUpdateFragmentFileLength(url, fragmentIndex, state.downloadedBytes);
                }
                try {
                    // rFile is still null when a pass ends before the file is opened; the
                    // resulting exception is swallowed here.
                    rFile.close();
                } catch (Throwable e) {

                }
                if (rangeDownloader != null) {
                    rangeDownloader.disconnect();
                }
            }
        } while (retryCount > 0);
        return state;
    }

    @Override
    public void setStatus(DownloadStatus status) {
        // Both fields are set so that callers reading either the task or its TaskState see the
        // same status.
        this.status = status;
        state.status = status;
    }

    /**
     * The interface declares no methods; runDownload casts the listener to ProgressTracker to
     * report bytes.
     */
    public interface ProgressListener {

    }

}
