// Stand-in for the scan SDK's YUV frame holder (the maker's SDK, not served here): a camera frame
// (NV21) with its size and the framing rectangle; the decoding itself is ZXing's (QBarAIDecoder).
// Only the members the app calls.
package com.tencent.tmf.scan.api.bitmap;

import android.graphics.Rect;

public final class PlanarYUVLuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    public final Rect rect;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, Rect rect) {
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.rect = rect;
    }

    public byte[] getYuvData() {
        return yuvData;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }
}
