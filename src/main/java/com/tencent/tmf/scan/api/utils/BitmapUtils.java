/*
 * Loads an image from a content Uri as an RGB_565 bitmap downsampled to fit the given bounds. It
 * opens the stream twice: first to read only the image size, then to decode with a sample size
 * chosen from that size. Each stream is closed in its own finally block.
 */
package com.tencent.tmf.scan.api.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap getBitmapFormUri(ContentResolver mContentResolver, Uri uri, int maxwidth, int maxheight) {
        if(mContentResolver == null || uri == null){
            return null;
        }
        
        InputStream input =  null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        try {
            input =  mContentResolver.openInputStream(uri);
            bounds.inJustDecodeBounds = true;
            bounds.inDither = true;
            bounds.inPreferredConfig = Bitmap.Config.RGB_565;
            // Only outWidth and outHeight are filled in here; the pixel data is not decoded.
            BitmapFactory.decodeStream(input, null, bounds);
        } catch (Throwable t) {
        
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        int picWidth = bounds.outWidth;
        int picHeight = bounds.outHeight;
        if (picWidth == -1 || picHeight == -1) {
            return null;
        }

        if (maxheight <= 0) {
            maxheight = 800;
        }
        if (maxwidth <= 0) {
            maxwidth = 400;
        }
        // The scale is the longer side divided by its bound, truncated; for example, 3000x2000
        // with maxwidth 400 gives 7, and 2000x3000 with maxheight 800 gives 3. A square image, or
        // one already within its bound, keeps scale 1.
        int scale = 1;
        if (picWidth > picHeight && picWidth > maxwidth) {
            scale = (int) (picWidth / (float) maxwidth);
        } else if (picWidth < picHeight && picHeight > maxheight) {
            scale = (int) (picHeight / (float) maxheight);
        }
        if (scale <= 0) {
            scale = 1;
        }
        
        // 生成该Bitmap
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = scale;
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Stays null if the second open or decode fails, and that null is returned.
        Bitmap mBitmap = null;
        try {
            input =  mContentResolver.openInputStream(uri);
            mBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        } catch (Throwable t) {
        
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mBitmap;
    }
}
