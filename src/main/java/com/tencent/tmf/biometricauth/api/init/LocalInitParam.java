/*
 * Holds the two settings of local-plan init, both optional and filled through Builder.
 */
package com.tencent.tmf.biometricauth.api.init;

import com.tencent.tmf.biometricauth.util.ILogger;

/**
 * Init of the local plan: the name of the app secure key (at most 24 characters) and an optional
 * logger.
 */
public class LocalInitParam {
    /**
     * Null when never set; no length limit is checked anywhere in this class.
     */
    private String mCustomAppSecureKeyName;
    private ILogger mLogImpl;

    public String getCustomAppSecureKeyName() {
        return mCustomAppSecureKeyName;
    }

    public ILogger getLogImpl() {
        return mLogImpl;
    }

    /**
     * Unlike AuthParamBuilder, build returns the staging object itself, so setters called after
     * build change the param already handed out.
     */
    public static class Builder {
        private final LocalInitParam mParam = new LocalInitParam();

        public Builder setCustomAppSecureKeyName(String name) {
            mParam.mCustomAppSecureKeyName = name;
            return this;
        }

        public Builder setLogImpl(ILogger logger) {
            mParam.mLogImpl = logger;
            return this;
        }

        public LocalInitParam build() {
            return mParam;
        }
    }
}
