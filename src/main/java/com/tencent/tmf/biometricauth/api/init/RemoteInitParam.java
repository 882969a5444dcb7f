/*
 * Bundle of remote-plan init settings that cannot change after construction. All of them are given
 * to the constructor at once with no checking, so null or empty values pass straight through.
 */
package com.tencent.tmf.biometricauth.api.init;

import com.tencent.tmf.biometricauth.net.IGetSupportNetHelper;
import com.tencent.tmf.biometricauth.util.ILogger;

/**
 * Init of the remote plan: the app secure key name, a salt telling accounts apart, the business
 * scenes that each get an auth key, an optional support check with the server and logger.
 */
public class RemoteInitParam {
    private final String mAppSecureKeyName;
    private final String mSalt;
    /**
     * Each entry names a business scene. The array is stored and returned as given, so changes the
     * caller makes to it show through here.
     */
    private final int[] mScenes;
    private final IGetSupportNetHelper mCheckSupportNetWrapper;
    private final ILogger mLogger;

    /**
     * The salt comes second, right after the key name; both are Strings, so swapping them still
     * compiles.
     */
    public RemoteInitParam(String appSecureKeyName, String salt, int[] scenes,
                           IGetSupportNetHelper checkSupportNetWrapper, ILogger logger) {
        mAppSecureKeyName = appSecureKeyName;
        mSalt = salt;
        mScenes = scenes;
        mCheckSupportNetWrapper = checkSupportNetWrapper;
        mLogger = logger;
    }

    public String getAppSecureKeyName() {
        return mAppSecureKeyName;
    }

    public String getSalt() {
        return mSalt;
    }

    public int[] getScenes() {
        return mScenes;
    }

    public IGetSupportNetHelper getCheckSupportNetWrapper() {
        return mCheckSupportNetWrapper;
    }

    public ILogger getLogger() {
        return mLogger;
    }
}
