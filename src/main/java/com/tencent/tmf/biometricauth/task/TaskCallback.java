/*
 * Single-method listener; BaseTask posts to it at most once per task, through the main-thread
 * handler.
 */
package com.tencent.tmf.biometricauth.task;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.model.ReturnResult;

/**
 * Receives the one result of a task, on the main thread.
 */
public interface TaskCallback {
    void onResult(@NonNull ReturnResult result);
}
