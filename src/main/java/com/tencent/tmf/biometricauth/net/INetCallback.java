/*
 * One method, generic in the answer type that each net helper declares.
 */
package com.tencent.tmf.biometricauth.net;

/**
 * Receives the answer of a net helper (null when the request failed).
 */
public interface INetCallback<T> {
    void onNetEnd(T result);
}
