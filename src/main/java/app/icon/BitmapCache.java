/*
 * Contract for an in-memory store that maps string keys to bitmaps.
 */
package app.icon;

import android.graphics.Bitmap;

/**
 * 内存存储
 */
public interface BitmapCache {
  Bitmap get(String key);
  void put(String key, Bitmap bitmap);
}
