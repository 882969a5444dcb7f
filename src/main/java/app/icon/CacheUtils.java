/*
 * Static helpers for an image cache: MD5 hex hashing of cache ids, a main-thread check, disk cache
 * sizing from file-system totals, bitmap byte counting, PNG writing, recursive directory deletion
 * and a reflective lookup of the platform default app icon id. createCacheFilePath feeds md5
 * output into a path under the app cache directory. getDefaultIconResId also stores the looked-up
 * class in CommonUtils.cachedClass, which is static state visible to other code.
 */
package app.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.StatFs;

import app.auth2.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CacheUtils {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");

    static {
        Charset.forName("UTF-8");
    }


    /**
     * Hashes the bytes of the string in the platform default charset and returns the 16-byte
     * digest as 32 lowercase hex characters, high nibble first.
     */
    public static String md5(String string) throws Exception {
        char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(string.getBytes());
        byte[] datas = digest.digest();
        StringBuilder ret = new StringBuilder();
        for (byte data : datas) {
            // The mask turns the signed byte into 0..255, so byte -1 becomes 255 and prints as
            // "ff"; without it the shift would give a negative array index.
            int half = (data & 0xff);
            ret.append(hexDigits[half >> 4]);
            ret.append(hexDigits[half & 0xf]);
        }

        return ret.toString();
    }


    public static boolean isMainThread() {
        // Compares thread objects, so this is true only when called on the thread that owns the
        // main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    /**
     * Returns 2% of the total volume size, clamped to the range 5 MB to 10 MB. For example, a 32
     * GB volume gives about 655 MB, which is cut to 10 MB, and a 200 MB volume gives 4 MB, which
     * is raised to 5 MB.
     */
    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        // If StatFs rejects the path, size keeps its 5 MB starting value.
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Casting to long before multiplying keeps large volumes from overflowing int.
            long available = ((long) statFs.getBlockCount() * statFs.getBlockSize());
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static int getBitmapByteCount(Bitmap bitmap) {
        // Row bytes include any per-row padding, so this can exceed width times bytes per pixel.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
    private static final int MAX_DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

    /**
     * 生成缓存文件路径
     *
     * @param context Context
     * @param cacheId 缓存id
     */
    public static String createCacheFilePath(Context context, String cacheId) {
        // Cache files live in the "picasso-cache" subdirectory of the app cache directory.
        File dir = new File(context.getCacheDir(), "picasso-cache");

        try {
            // If hashing fails, the raw id is used unchanged as the file name.
            cacheId = md5(cacheId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        File newDir = new File(dir, cacheId);

        return newDir.getAbsolutePath();
    }


    /**
     * Writes the bitmap as PNG to the given path, creating parent directories.
     */
    public static void writeBitmapToFile(Bitmap bitmap, String fullPath) {
        // Failures are printed and swallowed, so callers cannot tell whether the file was written.
        FileOutputStream outputStream = null;
        try {
            File targetFile = new File(fullPath);
            if (targetFile.getParentFile() != null) {
                targetFile.getParentFile().mkdirs();
            }
            outputStream = new FileOutputStream(targetFile);
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns 0 when the class, the field or its value cannot be read through reflection.
     */
    public static int getDefaultIconResId() {
        Class cachedClass = null;
        try {
            cachedClass = Class.forName("com.android.internal.R$drawable");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // This is assigned even when the lookup failed, in which case it is null.
        CommonUtils.cachedClass = cachedClass;

        Field f2 = null;
        if (cachedClass != null) {
            try {
                f2 = cachedClass.getDeclaredField("sym_def_app_icon");
                f2.setAccessible(true);
            } catch (SecurityException e2) {
                e2.printStackTrace();
            } catch (NoSuchFieldException e2) {
                e2.printStackTrace();
            }
        }

        int id_sym_def_app_icon = 0;
        if (f2 != null) {
            try {
                id_sym_def_app_icon = f2.getInt(null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return id_sym_def_app_icon;
    }

    /**
     * Deletes everything inside dir, depth first, but not dir itself, and stops at the first
     * failure, which can leave it partly emptied.
     */
    public static void deleteDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }
}
