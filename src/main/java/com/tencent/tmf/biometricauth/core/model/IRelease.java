/*
 * Single-method contract for objects whose resources the holder frees explicitly.
 */
package com.tencent.tmf.biometricauth.core.model;

/**
 * Something holding resources that the caller frees with release().
 */
public interface IRelease {
    void release();
}
