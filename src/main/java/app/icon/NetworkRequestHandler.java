/*
 * Loads network images through the shared disk cache. fetchBitmap first tries the cache. On a miss
 * it downloads with HttpURLConnection, writes the body into the cache and reads it back from
 * there, then decodes it. loadBitmaps cuts one decoded image into frameCount equal strips stacked
 * top to bottom. When a target size is set, decoding first reads only the bounds, rewinds the
 * stream and decodes with a sample size. A decode failure deletes the cache entry so the next
 * attempt downloads again.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NetworkRequestHandler extends BitmapTask {

    public final Downloader downloader;

    public NetworkRequestHandler(ImageRequest request) {
        super(request);
        this.downloader = new NetworkDownloader(loader.context, loader.stats);
    }

    @Override
    public Bitmap loadBitmap(ImageRequest2 data) throws IOException {
        return fetchBitmap(data);
    }

    @Override
    public List<Bitmap> loadBitmaps(ImageRequest2 data) throws Exception {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // 网络图片
        Bitmap bitmap = fetchBitmap(data);
        if (bitmap == null) {
            return null;
        }
        // Example: a height of 300 with 3 frames gives strips of 100 rows starting at y 0, 100 and
        // 200. Integer division drops leftover rows, and if frameCount exceeds the height, the
        // strip height becomes 0, which createBitmap rejects.
        int oh = bitmap.getHeight() / frameCount;
        for (int i=0; i<frameCount; i++) {
            Bitmap temp = Bitmap.createBitmap(bitmap, 0, i * oh, bitmap.getWidth(), oh);
            if (temp != null && !temp.isRecycled()) {
                bitmaps.add(temp);
            }
        }
        // createBitmap can return the source itself when a strip covers the whole image, so the
        // source is recycled only if no strip reuses it.
        if (!bitmaps.contains(bitmap)) {
            bitmap.recycle();
        }
        return bitmaps;
    }

    public Bitmap fetchBitmap (ImageRequest2 data) throws IOException {
        Uri uri = data.uri;
        NetworkDownloader networkDownloader = (NetworkDownloader) this.downloader;
        // requestId is passed through as the cache entry's maximum age.
        Downloader.Response response = DiskCacheStore.getInstance(networkDownloader.context)
                .loadFromCache(uri, networkDownloader.stats, requestId);
        if (response == null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setUseCaches(true);
            int responseCode = connection.getResponseCode();
            // Any status of 300 or more becomes an exception whose message ends in "$$" plus the
            // code. For example, 503 gives "ServerException$$503", 404 throws
            // FileNotFoundException, and 3xx codes use the server's message.
            if (responseCode >= 300) {
                connection.disconnect();
                if (responseCode == 404) {
                    throw new FileNotFoundException("FileNotFoundException$$" + responseCode);
                }
                if (responseCode >= 500) {
                    throw new Downloader.ResponseException("ServerException$$" + responseCode);
                }
                if (responseCode >= 400 && responseCode < 500) {
                    throw new Downloader.ResponseException("ClientException$$" + responseCode);
                }
                throw new Downloader.ResponseException(connection.getResponseMessage() + "$$" + responseCode);
            }
            // store the response body in the disk cache, then read it back from there
            DiskCacheStore.getInstance(networkDownloader.context);
            int length = -1;
            InputStream input = null;
            OutputStream output = null;
            DiskLruCache.Editor editor = null;
            try {
                input = connection.getInputStream();
                String key = CacheUtils.md5(uri.toString());
                // If edit returns null, nothing is written and length stays -1.
                editor = DiskCacheStore.diskCache.edit(key);
                if (editor != null) {
                    output = editor.newOutputStream(0);
                    byte[] buffer = new byte[1024];
                    int total = 0;
                    while (true) {
                        int read = input.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        output.write(buffer, 0, read);
                        total += read;
                    }
                    // Commit and flush before the read-back below so the new entry can be found.
                    editor.commit();
                    DiskCacheStore.diskCache.flush();
                    length = total;
                }
            }
            catch (Exception e) {
                if (editor != null) {
                    try {
                        editor.abort();
                        DiskCacheStore.diskCache.flush();
                    }
                    catch (IOException ignored) {}
                }
            }
            finally {
                if (input != null) {
                    try {
                        input.close();
                    }
                    catch (Exception ignored) {}
                }
                if (output != null) {
                    try {
                        output.close();
                    }
                    catch (Exception ignored) {}
                }
            }
            // The download is counted even when writing to the cache failed.
            Stats stats = networkDownloader.stats;
            synchronized (stats) {
                stats.downloadCount++;
                stats.totalDownloadSize += length;
            }
            response = DiskCacheStore.getInstance(networkDownloader.context)
                    .loadFromCache(uri, networkDownloader.stats, requestId);
        }
        if (response == null) {
            return null;
        }
        InputStream is = response.stream;
        if (is == null) {
          return null;
        }
        try {
            return decodeStream(is, data);
        }
        catch (Exception e) {
            // Removing the entry means a corrupt cached body is not decoded again; the next
            // request downloads it afresh.
            if (downloader instanceof NetworkDownloader) {
                NetworkDownloader downloader = (NetworkDownloader) this.downloader;
                try {
                    DiskCacheStore.getInstance(downloader.context);
                    String key = CacheUtils.md5(data.uri.toString());
                    DiskCacheStore.diskCache.remove(key);
                }
                catch (Throwable ignored) {}
            }
            throw new IOException("Failed to decode stream.");
        }
        finally {
            // The stream from the cache snapshot is closed whether decoding succeeded or not.
            try {
                is.close();
            }
            catch (Exception ignored) {}
        }
    }

    /**
     * When a size is set, the markable stream keeps at least a 64 KB window past the current
     * offset with expiry off. This lets the bytes consumed by the bounds-only decode be re-read
     * after seek(mark). Expiry is switched back on before the full decode.
     */
    public Bitmap decodeStream(InputStream stream, ImageRequest2 data) throws IOException {
        MarkableInputStream is = new MarkableInputStream(stream);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (data.hasSize()) {
            is.allowExpire = false;
            final long reserveLimit = 1024 * 64;
            long offsetLimit = is.offset + reserveLimit;
            if (is.limit < offsetLimit) {
                is.setLimit(offsetLimit);
            }
            long mark = is.offset;
            // option parser
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            if (multiFrame) {
                int imgWidth = options.outWidth;
                int imgHeight = options.outHeight;
                int reqWidth = data.targetWidth;
                // Frames are stacked vertically, so the required height covers all of them.
                int reqHeight = frameCount * data.targetHeight;
                boolean exceeds = false;
                int inSampleSize = 1;
                if (imgWidth > reqWidth || imgHeight > reqHeight) {
                    exceeds = true;
                }
                if (exceeds) {
                    // Example: an image of 400 by 1200 against a required 100 by 300 gives ratios
                    // of 4 and 4, so a sample size of 4. If one ratio is below 1 the cast gives 0,
                    // which BitmapFactory treats like 1.
                    inSampleSize = (int)Math.min((imgWidth / (float) reqWidth),
                            (imgHeight / (float)reqHeight));
                }
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
            }
            else {
                calculateInSampleSize(data, options);
            }
            is.seek(mark);
            is.allowExpire = true;
        }
        // Without a target size the image is decoded at full size straight from the stream.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        if (bitmap == null) {
            throw new IOException("Failed to decode stream.");
        }
        return bitmap;

    }

}
