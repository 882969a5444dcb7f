/*
 * Extends a copy of a local auth param with a business scene that is fixed at construction,
 * copying every field through the LocalAuthParam copy constructor.
 */
package com.tencent.tmf.biometricauth.api.auth;

/**
 * A local auth param plus the business scene whose auth key (set up by initForRemoteAuth and
 * prepareAuthKey) signs the challenge.
 */
public class RemoteAuthParam extends LocalAuthParam {
    private final int mScene;

    public RemoteAuthParam(LocalAuthParam base, int scene) {
        super(base);
        mScene = scene;
    }

    public int getScene() {
        return mScene;
    }
}
