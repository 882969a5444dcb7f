/*
 * Base for scanners: callbacks added through addCallback start at most one scan at a time, and
 * results return through the handler as message 2.
 */
package app.scan3;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.log3.TextBuilders;

import java.util.ArrayList;

public abstract class ScanBase<T> implements Scanner<T> {

    /**
     * Built from the runtime subclass, for example MTDConst_CloudScanner.
     */
    public final String tag = TextBuilders.newBuilder("MTDConst_").append(getClass().getSimpleName()).toString();

    public IThreadPool threadPool;
    // 用于通知业务的回调
    // 支持多次添加多个callback，但是仅启动一次扫描
    public ArrayList<ScanCallback> callbacks = new ArrayList<>(3);
    // 扫描器的结果回调，用以告诉调用者扫描完毕
    public ResultListener resultListener;
    // 是否正在扫描
    public boolean scanning;
    // handler，用于处理线程消息
    public Handler handler;

    @Override
    public void addCallback(ScanCallback callback) {
        // Queued rather than added here, so ScanHandler2 changes the callback list and scanning
        // flag only on the handler thread.
        handler.obtainMessage(1, callback).sendToTarget();
    }

    public ScanBase(ResultListener resultListener) {
        this.resultListener = resultListener;
        threadPool = ServiceManager.with(ContextHolder.application).getService(IThreadPool.class);
        // Each scanner instance starts its own HandlerThread, whose looper runs ScanHandler2.
        final HandlerThread thread = threadPool.newHandlerThread(tag + "_ht", 0);
        thread.start();
        handler = new ScanHandler2(this, thread.getLooper());
    }


    public abstract void scan();
}
