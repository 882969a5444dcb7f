/*
 * All work runs on one looper thread, so messages are handled strictly in the order they were
 * sent; DownloadClient relies on this to queue its record clearing behind earlier saves.
 */
package download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.tmf.downloader.impl.db.TMFDownloadDBHelper;
import com.tencent.tmf.downloader.impl.db.bean.DownloadFile;

import app.network.SingletonHolder;
import download.core.DownloadService;

/**
 * The downloader's messenger: a handler on its own thread. Message 600 (obj: DownloadFile) saves
 * the download record; message 400 (obj: the URL) cancels that URL's download.
 */
public class DownloadMessenger {

    public final Handler handler;

    private DownloadMessenger() {
        HandlerThread thread = new HandlerThread("TMF-Downloader");
        // The thread must be started before getLooper, which waits until the looper exists.
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 600) {
                    // msg.obj is cast without a check, so senders must pass the type matching the
                    // code.
                    TMFDownloadDBHelper.get().saveOrUpdateDownloadFile((DownloadFile) msg.obj);
                } else if (msg.what == 400) {
                    // Runs on this thread, and the cancel only flags the running download; it does
                    // not wait for it to stop.
                    DownloadService.getInstance().cancel((String) msg.obj);
                }
            }
        };
    }

    public static DownloadMessenger getInstance() {
        return factory.get();
    }

    private static final SingletonHolder<DownloadMessenger> factory = new SingletonHolder<DownloadMessenger>() {
        @Override
        public DownloadMessenger create() {
            return new DownloadMessenger();
        }
    };
}
