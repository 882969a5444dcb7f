/*
 * Shared table of task result codes, implemented by ReturnResult so its code can use the names
 * unqualified. The values are fixed integers that reach callers through getErrorCode, so
 * renumbering one changes what callers see. The values are not contiguous; for example, 17 is
 * followed by 20.
 */
package com.tencent.tmf.biometricauth.model;

/**
 * Result codes of the biometric tasks (ReturnResult.mErrorCode).
 */
public interface ErrorCode {
    int ERR_OK = 0;
    int ERR_PARAM = 1;
    int ERR_NOT_SUPPORT = 2;
    int ERR_ASK_NOT_EXIST = 3;
    int ERR_GEN_ASK = 4;
    int ERR_REMOVE_ASK = 5;
    int ERR_GEN_AUTH_KEY = 6;
    int ERR_REMOVE_AUTH_KEY = 7;
    int ERR_NO_HARDWARE = 8;
    int ERR_NO_SECURE_LOCK = 9;
    int ERR_NO_ENROLLED = 10;
    int ERR_NOT_INIT = 11;
    int ERR_NO_SCENE = 12;
    int ERR_SALT_TOO_LONG = 13;
    int ERR_ASK_NAME_TOO_LONG = 14;
    int ERR_KEY_STORE_TYPE = 15;
    int ERR_REMOTE_NOT_SUPPORT = 16;
    int ERR_AUTH_KEY_INVALID = 17;
    int ERR_ASK_INVALID = 20;
    int ERR_CONTEXT_RELEASED = 25;
    int ERR_GET_CHALLENGE = 26;
    int ERR_START_AUTH = 27;
    int ERR_AUTH = 29;
    int ERR_SIGN = 30;
    int ERR_UPLOAD = 31;
    int ERR_CANCELLED = 32;
    int ERR_UPLOAD_KEY = 33;
    int ERR_LOCKOUT = 34;
    int ERR_ADD_TASK = 35;
    int ERR_UPDATE_SIGN = 36;
    int ERR_GET_CIPHER = 37;
}
