/*
 * run() is the executor entry: download() resumes or restarts from the saved record, runs one
 * fragment task synchronously on this thread, then verifies and clears records or keeps them for a
 * later resume. run() turns exceptions into FAILED, applies cancellation, unregisters from
 * DownloadService and sends the last notice. Progress reaches listeners through ProgressTracker,
 * and cancel() may be called from another thread at any time.
 */
package download.client;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tmf.downloader.impl.db.TMFDownloadDBHelper;
import com.tencent.tmf.downloader.impl.db.bean.DownloadFile;
import com.tencent.tmf.downloader.impl.db.bean.FragmentLength;
import com.tencent.tmf.downloader.impl.db.util.DBUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import app.download.DownloadTask;
import app.download.ResponseInfo;
import app.log2.TmfLog;
import app.util2.AppUtils;
import download.DownloadMessenger;
import download.ProgressTracker;
import download.core.DownloadService;
import listener.DownloadListener;
import model.DownloadStatus;
import model.Priority;
import net.solvarix.HttpRangeDownloader;

/**
 * One download of a URL into the download directory, resumable: the file's length and whether the
 * server serves ranges are kept in the download tables (TMFDownloadDBHelper), so a later request
 * for the same URL and file goes on from the bytes already saved. A finished file is checked
 * against the request's MD5 when one is given.
 */
public class DownloadClient implements Runnable {

    public final Request request;
    public final int id;
    public final DownloadTask task = new DownloadTask();
    /**
     * Written by cancel on another thread and read by this one, hence volatile.
     */
    private volatile boolean cancelled;
    /**
     * Set once the fragment exists, so cancel can stop it mid-transfer.
     */
    private volatile download.DownloadTask fragment;

    public DownloadClient(Request request, int id) {
        this.request = request;
        this.id = id;
        // The name falls back to the URL's last path segment, then to the URL's hash code in
        // decimal, which can be negative, such as "-1234".
        String name = request.fileName;
        if (TextUtils.isEmpty(name)) {
            name = Uri.parse(request.url).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(request.url.hashCode());
        }
        task.file = new File(AppUtils.downloadConfig.downloadDir, name);
    }

    public void cancel() {
        // The flag is set first: a download that has not yet published its fragment sees it at the
        // check after the fragment is set and stops there.
        cancelled = true;
        download.DownloadTask running = fragment;
        if (running != null) {
            running.setStatus(DownloadStatus.CANCELLED);
        }
    }

    @Override
    public void run() {
        // FAILED stays the result when download() throws; the exception text is kept in
        // task.errors.
        DownloadStatus result = DownloadStatus.FAILED;
        try {
            result = download();
        } catch (Exception e) {
            ResponseInfo error = new ResponseInfo();
            error.errorMessage = AppUtils.stackTraceToString(e);
            task.errors.add(error);
        }
        // A cancel wins over any result, even COMPLETED.
        if (cancelled) {
            result = DownloadStatus.CANCELLED;
        }
        TmfLog.info("下载结束：" + request.url + " " + result);
        // Unregistering before the final notice lets a listener that reacts to the end start the
        // same URL again; start() would otherwise see it as still running.
        DownloadService.getInstance().finished(this);
        task.status = result;
        DownloadService.getInstance().notifyListeners(request.url, task);
    }

    private DownloadStatus download() throws Exception {
        String url = request.url;
        task.status = DownloadStatus.PREPARE;
        DownloadService.getInstance().notifyListeners(url, task);
        TMFDownloadDBHelper db = TMFDownloadDBHelper.get();
        DownloadFile record = db.getDownloadFile(url);
        // Resuming needs a known length, the file on disk and the same target name; any other case
        // starts over.
        boolean resume = record != null && record.contentLength > 0 && task.file.exists()
                && TextUtils.equals(record.targetFileName, task.file.getName());
        if (resume) {
            // Counts the resumes; it becomes task.retryCount.
            record.times++;
        } else {
            // A file or saved lengths from another run do not belong to this one.
            task.file.delete();
            db.getWritableDatabase().delete(DBUtil.getTableName(FragmentLength.class), "url = ?", new String[]{url});
            record = new DownloadFile();
            record.url = url;
            // Always one fragment, index 0, which the fragment calls below rely on.
            record.threadCount = 1;
            record.priority = request.priority.ordinal();
            // A failing probe throws, so run() records the error and ends FAILED.
            probe(record);
            db.saveOrUpdateFragment(url, 0, 0, record.contentLength);
        }
        record.targetFilePath = task.file.getParent();
        record.targetFileName = task.file.getName();
        record.targetFileMd5 = request.md5;
        record.setStatus(DownloadStatus.DOWNLOADING.ordinal());

        task.totalLength = record.contentLength;
        task.resumable = record.isPartial();
        task.retryCount = record.times;
        // Progress continues from the bytes already saved for fragment 0.
        task.currentLength = db.getDownloadedFileLength(url, 0);

        download.DownloadTask part = new download.DownloadTask(request.priority, id);
        part.url = url;
        part.headers = request.headers;
        part.saveDir = record.targetFilePath;
        part.fileName = record.targetFileName;
        part.fragmentIndex = 0;
        // The range starts where earlier runs stopped, so saved bytes are not fetched again.
        part.rangeStart = db.getFragmentStartIndex(url, 0, 0);
        // An unknown length reads to the end of the body.
        part.totalLength = record.contentLength > 0 ? record.contentLength : Long.MAX_VALUE;
        part.listener = new ProgressTracker(url, task);
        // Published before the cancelled check, so a concurrent cancel either sees this fragment
        // or is caught by the check.
        fragment = part;
        if (cancelled) {
            return DownloadStatus.CANCELLED;
        }
        // Runs on this thread and returns when the transfer ends; part.status then holds the
        // outcome.
        part.call();

        DownloadStatus status = part.status;
        if (status == DownloadStatus.COMPLETED) {
            // Compared ignoring case, since md5() gives lower-case hex.
            if (!TextUtils.isEmpty(request.md5) && !request.md5.equalsIgnoreCase(md5(task.file))) {
                ResponseInfo error = new ResponseInfo();
                error.errorMessage = "md5 mismatch";
                task.errors.add(error);
                // A bad file and its records are removed so the next try starts clean instead of
                // resuming those bytes.
                task.file.delete();
                clearRecords(url);
                return DownloadStatus.FAILED;
            }
            // Lengths come from the file itself, which also covers downloads whose length was
            // unknown.
            task.currentLength = task.file.length();
            task.totalLength = task.currentLength;
            task.progress = 1F;
            clearRecords(url);
        } else {
            if (status == DownloadStatus.FAILED) {
                task.errors.add(part.response);
            }
            // Other outcomes keep the file and saved lengths, so the next request for this URL can
            // resume.
            record.setStatus(status.ordinal());
        }
        return status;
    }

    /**
     * Drops the URL's records once the record saves already sent to the messenger are done, so
     * none of them comes back after the clear.
     */
    private static void clearRecords(final String url) {
        DownloadMessenger.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                TMFDownloadDBHelper.get().clearDownloadCache(url);
            }
        });
    }

    /** Asks for the whole file once to learn its length and whether ranges are served. */
    private void probe(DownloadFile record) throws Exception {
        HttpRangeDownloader probe = new HttpRangeDownloader();
        probe.url = record.url;
        probe.headers = request.headers;
        probe.trustAllHosts = false;
        // The returned downloader, not the first one, is the one queried and disconnected below.
        probe = (HttpRangeDownloader) AppUtils.followRedirects(probe);
        try {
            int code = probe.getResponseCode();
            // 206 means ranges are served; the total after the last '/' is the length, and "*"
            // marks it unknown as -1. A total that is not a number throws and fails the download.
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                record.partial = 1;
                // "bytes 0-1023/1024"
                String range = probe.connection.getHeaderField("Content-Range");
                if (range != null && range.lastIndexOf('/') > 0) {
                    String total = range.substring(range.lastIndexOf('/') + 1).trim();
                    record.contentLength = "*".equals(total) ? -1 : Long.parseLong(total);
                }
            } else if (code == HttpURLConnection.HTTP_OK) {
                record.partial = 0;
                // getContentLengthLong gives -1 when the server sends no length.
                record.contentLength = probe.connection.getContentLengthLong();
            } else {
                throw new IllegalStateException("Not valid responseCode " + code);
            }
        } finally {
            // Disconnects even when parsing throws.
            probe.disconnect();
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
        }
        // Signum 1 keeps the digest positive and %032x pads leading zeros, so a digest starting
        // with byte 0x0a gives "0a..." rather than "a...".
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /**
     * What to download and how; start() hands it to DownloadService.
     */
    public static class Request {
        public final String url;
        public String fileName;
        public String md5;
        public boolean showNotification;
        public int mode;
        public Map<String, String> headers = new HashMap<>();
        public DownloadListener listener;
        public Priority priority = Priority.MEDIUM;

        public Request(String url) {
            this.url = url;
        }

        public void setPriority(int priority) {
            Priority[] values = Priority.values();
            // Out-of-range values are clamped: with three priorities, 5 picks the last and -1 the
            // first.
            this.priority = values[Math.max(0, Math.min(priority, values.length - 1))];
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void start() {
            DownloadService.getInstance().start(this);
        }
    }
}
