// Stand-in for the QBar QR decoder (the maker's SDK, not served here): decodes a camera frame
// (NV21, within the framing rectangle) or a bitmap with ZXing's QR reader and reports the text to
// the listener, "" when no code is found. Only the members the app calls.
package com.tencent.qbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

import decode.QrDecodeListener;

public class QBarAIDecoder {
    public final Context context;
    public final QrDecodeListener listener;
    private QRCodeReader reader;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public QBarAIDecoder(Context context, QrDecodeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Prepares the reader; mode 0 is QR codes, the only mode here. Returns 0. */
    public int init(int mode) {
        reader = new QRCodeReader();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return 0;
    }

    public void decodeFrame(byte[] data, Point dimens, Rect frame) {
        Rect area = new Rect(0, 0, dimens.x, dimens.y);
        if (frame != null && !area.intersect(frame)) {
            area.set(0, 0, dimens.x, dimens.y);
        }
        listener.onResult(decode(new PlanarYUVLuminanceSource(data, dimens.x, dimens.y,
                area.left, area.top, area.width(), area.height(), false)));
    }

    public void decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        listener.onResult(decode(new RGBLuminanceSource(width, height, pixels)));
    }

    private String decode(LuminanceSource source) {
        if (reader == null) {
            init(0);
        }
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return "";
        } finally {
            reader.reset();
        }
    }
}
