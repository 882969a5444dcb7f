package com.tencent.tmf.scan.api;

/**
 * 结果回调接口
 */
public interface DecodeCallback {
    /**
     * 二维码识别或用户操作完成回调
     *
     * @param uiAction 用户操作或者协议名
     */
    void afterDecode(String uiAction);
}
