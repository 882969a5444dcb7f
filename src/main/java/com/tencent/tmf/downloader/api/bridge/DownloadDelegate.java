/*
 * Starts a download for a URL and forwards each task update to a ResultCallback as a Bundle, so
 * callers get plain values instead of the task object.
 */
package com.tencent.tmf.downloader.api.bridge;

import download.client.DownloadClient;
import download.core.DownloadService;

import android.os.Bundle;

import app.core2.EmptyUtils;
import app.core2.ResultCallback;
import app.download.DownloadTask;
import listener.DownloadListener;
import app.util2.AppUtils;

public class DownloadDelegate {

    public static void download(String url, final ResultCallback<Bundle> callback) {
        DownloadClient.Request builder = DownloadService.getInstance().newRequest(url);
        builder.setMode(2);
        // Runs on each update. It fills "status" (the enum ordinal), "progress" and "file" (the
        // absolute path, only when the task has a file). If the task is empty, the callback still
        // gets an empty Bundle.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onUpdate(DownloadTask task) {
                Bundle bundle = new Bundle();
                if (EmptyUtils.isNotEmpty(task)) {
                    bundle.putInt("status", task.status.ordinal());
                    bundle.putFloat("progress", task.progress);
                    if (EmptyUtils.isNotEmpty(task.file)) {
                        bundle.putString("file", task.file.getAbsolutePath());
                    }
                }
                callback.onResult(bundle);
            }
        };
        if (!AppUtils.isNullRef(listener)) {
            builder.listener = listener;
        }
        // The listener is attached before start, so it is in place when the request begins.
        builder.start();
    }
}
