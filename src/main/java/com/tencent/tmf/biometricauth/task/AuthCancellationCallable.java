/*
 * TaskManager.notifyAuthCancelled calls callCancellationInternal only on tasks whose isCancelled
 * returns false.
 */
package com.tencent.tmf.biometricauth.task;

/**
 * A task with a sensor session that BiometricCanceller tells of a cancellation.
 */
public interface AuthCancellationCallable {
    void callCancellationInternal();

    boolean isCancelled();
}
