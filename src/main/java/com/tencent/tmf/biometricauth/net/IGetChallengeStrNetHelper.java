/*
 * The request class has no fields, so any instance serves; the answer carries only the challenge
 * string.
 */
package com.tencent.tmf.biometricauth.net;

/**
 * Gets the challenge to sign from the server.
 */
public interface IGetChallengeStrNetHelper extends IBaseNetHelper<IGetChallengeStrNetHelper.GetChallengeResult> {

    class GetChallengeRequest {
    }

    class GetChallengeResult {
        public String mChallenge;
    }
}
