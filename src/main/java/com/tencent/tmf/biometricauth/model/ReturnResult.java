/*
 * Value passed from a task through BaseTask.callback to the TaskCallback, where isSuccess is true
 * only for code 0. The one-argument constructor takes its text from describe, which names only
 * some codes.
 */
package com.tencent.tmf.biometricauth.model;

import androidx.annotation.NonNull;

/**
 * Result of a biometric task: a code from ErrorCode and a text (the default text of the code
 * when none is given).
 */
public class ReturnResult implements ErrorCode {
    /**
     * Public and mutable, so anyone holding the result can change it after construction.
     */
    public int mErrorCode;
    public String mExtraText;

    public ReturnResult(int errorCode) {
        // For example, new ReturnResult(ERR_CANCELLED) gets "user cancelled", while ERR_PARAM,
        // which describe does not list, gets "error 1".
        this(errorCode, describe(errorCode));
    }

    public ReturnResult(int errorCode, String extraText) {
        mErrorCode = errorCode;
        mExtraText = extraText;
    }

    /**
     * Compares only the code; the text plays no part.
     */
    public boolean isSuccess() {
        return mErrorCode == ERR_OK;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getExtraText() {
        return mExtraText;
    }

    private static String describe(int code) {
        switch (code) {
            case ERR_OK: return "ok";
            case ERR_NOT_SUPPORT: return "not support";
            case ERR_GEN_ASK: return "generate app secure key failed";
            case ERR_NO_HARDWARE: return "no biometric hardware";
            case ERR_NO_SECURE_LOCK: return "no secure lock screen";
            case ERR_NO_ENROLLED: return "no biometric enrolled";
            case ERR_NOT_INIT: return "not initialized";
            case ERR_CONTEXT_RELEASED: return "context released";
            case ERR_GET_CHALLENGE: return "get challenge failed";
            case ERR_UPLOAD: return "upload or verify signature failed";
            case ERR_CANCELLED: return "user cancelled";
            case ERR_ADD_TASK: return "add task failed";
            case ERR_GET_CIPHER: return "get cipher or signature from key store failed";
            // Fallback for every unlisted code, including negative or unknown values, so the text
            // is never null.
            default: return "error " + code;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ReturnResult{errCode=" + mErrorCode + ", extra='" + mExtraText + "'}";
    }
}
