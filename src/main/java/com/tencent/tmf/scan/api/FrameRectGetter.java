package com.tencent.tmf.scan.api;

import android.graphics.Rect;

/**
 * 扫码框Rect回调接口
 */
public interface FrameRectGetter {
    /**
     * 获取扫码框Rect
     */
    Rect getDoraemonAnimationViewFramingRect();
}
