/*
 * Holds download settings built in two steps. Builder2 fills defaults from a Context: retry count
 * 3, both timeouts 15 * 1000, a download directory and a thread count. As a side effect it writes
 * pool sizes into TaskExecutor's static fields and sets TmfLog.enabled. The DownloadConfig
 * constructor then copies those values, takes its executor from TaskExecutor.instanceFactory and
 * creates a DownloadTaskAdapter bound to itself as the callback. A Builder2 must exist first,
 * since the constructor reads every field from it.
 */
package app.download2;

import android.content.Context;
import android.os.Environment;

import app.concurrent.pool.TaskExecutor;
import app.downloadapi.DownloadCallback;
import app.log2.TmfLog;
import app.log3.TextBuilders;
import app.util2.AppUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DownloadConfig {

    public Context context;
    public int retryCount;
    public int connectTimeout;
    public int readTimeout;
    public String downloadDir;

    public ExecutorService executor;
    public DownloadCallback callback;

    /**
     * The downloadTaskAdapter argument is not read; the callback is a new adapter wrapping this
     * config. The executor is looked up from TaskExecutor.instanceFactory when AppUtils.isNullRef
     * reports the field unset, which it has just been set to be.
     */
    public DownloadConfig(Builder2 builder, DownloadTaskAdapter downloadTaskAdapter) {
        this.context = builder.context;
        this.retryCount = builder.retryCount;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.downloadDir = builder.downloadDir;
        this.executor = null;
        if (AppUtils.isNullRef(this.executor)) {
            this.executor = TaskExecutor.instanceFactory.get().executor;
        }

        this.callback = new DownloadTaskAdapter(this);
    }

    public static class Builder2 {

        public Context context;

        //重试次数
        public int retryCount;
        //连接超时时间
        public int connectTimeout;

        //下载目录
        public String downloadDir;

        //下载日志开关
        public boolean debugEnabled = false;

        /**
         * Evaluated once when Builder2 is initialized, so it reflects the processor count at that
         * moment.
         */
        public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        //设置核心线程数
        public static final int POOL_SIZE = Math.max(2, (int) (CPU_COUNT * 0.8));

        public int threadCount;

        public int readTimeout;

        public Builder2(Context context) {

            // Rejects a missing context up front, then keeps the application context rather than
            // the one passed in.
            if (AppUtils.isNullRef(context)) {
                throw new RuntimeException("context can not be null");
            }
            this.context = context.getApplicationContext();
            this.connectTimeout = 15 * 1000;
            this.readTimeout = 15 * 1000;
            this.retryCount = 3;

            this.context = context.getApplicationContext();

            try {
                // Uses a folder named after the package on external storage; if that lookup
                // throws, falls back to a Downloads folder under the app's internal files
                // directory.
                this.downloadDir = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
                this.downloadDir = TextBuilders.appendTwo(
                        new StringBuilder().append(this.context.getFilesDir().getAbsolutePath()), File.separator,
                        "Downloads");
            }

            //初始化任务线程
            this.threadCount = POOL_SIZE;
            // These are static fields, so each Builder2 construction resets the core size to
            // POOL_SIZE and the maximum to 10 for every TaskExecutor user.
            TaskExecutor.CORE_POOL_SIZE = this.threadCount;
            TaskExecutor.MAX_POOL_SIZE = 10;

            //下载日志的引用
            TmfLog.enabled = debugEnabled;
        }

    }

}
