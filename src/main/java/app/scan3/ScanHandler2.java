/*
 * Serializes a scanner's bookkeeping on its own HandlerThread. Message 1 registers a callback and,
 * if no scan is running, posts scan() to the thread pool. Message 2 carries the finished
 * ScanResult to the result listener first and then to each pending callback. Both messages run on
 * the same looper, so callbacks added during a scan join the list and receive that scan's result.
 */
package app.scan3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.AppLogger;
import app.log3.TextBuilders;

import java.util.Iterator;
import java.util.Objects;

public class ScanHandler2 extends Handler {

    public final ScanBase scanner;

    public ScanHandler2(ScanBase scanner, Looper looper) {
        super(looper);
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg == null) {
            AppLogger.warn(scanner.tag, "handler msg excepiton: msg == null");
            return;
        }

        TextBuilders.appendIntAndLog(TextBuilders.newBuilder("handleMessage，msg.what: "), msg.what, scanner.tag);

        switch (msg.what) {
            case 1:
                final Object obj = msg.obj;
                // Any object that is not a callback is ignored and starts no scan.
                if (!(obj instanceof ScanCallback)) {
                    AppLogger.warn(scanner.tag, "handler msg excepiton");
                    return;
                }
                final ScanCallback aCallback = (ScanCallback) obj;

                // 添加callback
                scanner.callbacks.add(aCallback);

                // 如果没有开始，则开始扫描
                if (scanner.scanning) {
                    // The callback was already added above, so it receives the result of the
                    // running scan.
                    AppLogger.warn(scanner.tag, "it's scanning，just wait callback");
                    return;
                }

                // 扫描
                scanner.threadPool.postTask(new Runnable() {
                    @Override
                    public void run() {
                        // scan() must end by posting message 2; otherwise scanning stays true and
                        // later callbacks only queue up.
                        scanner.scan();
                    }
                }, TextBuilders.appendTwo(new StringBuilder(), scanner.tag, "_do_scan"), 0);

                // 标记正在扫描
                scanner.scanning = true;

                break;
            case 2:
                // 取结果
                Scanner.ScanResult result;
                try {
                    // A value of the wrong type makes result null, and null is still passed to the
                    // listener and to every callback.
                    result = (Scanner.ScanResult) msg.obj;
                } catch (Exception e) {
                    AppLogger.warn(scanner.tag, "handler msg excepiton");
                    result = null;
                }

                // 扫描完毕回调
                final ResultListener resultListener = scanner.resultListener;
                if (resultListener != null) {
                    resultListener.onResult(result);
                }

                // 业务回调
                if (scanner.callbacks == null || scanner.callbacks.size() <= 0) {
                    // With no callbacks the flag is still cleared, so the next addCallback starts
                    // a new scan.
                    AppLogger.warn(scanner.tag, "扫描完成，但是没有业务回调");
                    scanner.scanning = false;
                    return;
                }
                final Iterator iterator = scanner.callbacks.iterator();
                while (iterator.hasNext()) {
                    final ScanCallback c = (ScanCallback) iterator.next();
                    Objects.requireNonNull(c);
                    try {
                        // A callback that throws is skipped, and the remaining callbacks still
                        // run.
                        c.onResult(result);
                    } catch (Throwable e) {
                        // 单个业务回调异常不影响其余回调
                    }
                    // Each callback is removed after its call, so it fires for one scan only.
                    iterator.remove();
                }

                // 扫描结束
                scanner.scanning = false;

                break;
            default:
                break;
        }

    }
}
