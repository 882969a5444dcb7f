/*
 * Process-wide singleton, created lazily through the Holder idiom, where init results are written
 * and later read by other tasks. Every accessor is synchronized on the instance, so writes on one
 * thread are seen by reads on another.
 */
package com.tencent.tmf.biometricauth.model;

import android.util.SparseArray;

/**
 * In-memory names and flags the init tasks set up for the auth tasks: the app secure key name,
 * the auth key name of each business scene and the server's answer on remote support.
 */
public class CacheDataCenter {
    private String mAskName;
    /**
     * Keyed by scene. Saving the same scene twice keeps the last name, and a scene never saved
     * reads as null.
     */
    private final SparseArray<String> mAuthKeyNames = new SparseArray<>();
    /**
     * False until markAsSupportRemotePlan is called.
     */
    private boolean mSupportRemotePlan = false;
    private int mNetSupportType = 0;

    public interface Holder {
        CacheDataCenter INSTANCE = new CacheDataCenter();
    }

    public static CacheDataCenter getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void saveAskName(String askName) {
        mAskName = askName;
    }

    public synchronized String getAskName() {
        return mAskName;
    }

    public synchronized void saveAuthKeyName(int scene, String name) {
        mAuthKeyNames.put(scene, name);
    }

    public synchronized String getAuthKeyName(int scene) {
        return mAuthKeyNames.get(scene);
    }

    public synchronized void markAsSupportRemotePlan(boolean support) {
        mSupportRemotePlan = support;
    }

    public synchronized boolean isSupportRemotePlan() {
        return mSupportRemotePlan;
    }

    public synchronized void saveNetSupportType(int supportType) {
        mNetSupportType = supportType;
    }
}
