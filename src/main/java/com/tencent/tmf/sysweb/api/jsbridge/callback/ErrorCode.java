/*
 * Integer result codes for JsBridge callbacks: zero means success, positive values mean failures,
 * and -1 means cancelled.
 */
package com.tencent.tmf.sysweb.api.jsbridge.callback;

public class ErrorCode {

    /**
     * 成功
     */
    public static final int ERROR_NONE = 0;
    /**
     * 失败
     */
    public static final int ERROR_FAIL = 1;
    /**
     * 业务失败
     */
    public static final int ERROR_BUSINESS = 2;

    /**
     * 取消
     */
    public static final int ERROR_CANCEL = -1;

}
