/*
 * A Runnable that produces one bitmap, or a list of frames, for a single request and reports the
 * outcome as a message on hub.handler: what=3 for success and 4 for failure, with the task itself
 * as obj. run() calls loadFrames() when multiFrame is set and frameCount is not -1, and load()
 * otherwise. Both try loader.cache first, then fall back to the subclass's loadBitmap or
 * loadBitmaps, and store what they get. Decoding goes through decodeFile or decodeResource, which
 * downsample via applySampleSize. Resizing, rotation and rounding run under the shared LOCK, and
 * only when needsTransform() allows them.
 */
package app.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

/**
 * 加载负责人
 * 结果通过 hub.handler 发送消息: 3 成功, 4 失败
 */
public abstract class BitmapTask implements Runnable {

    public final ImageLoader loader;//管理器
    public final DispatchHub hub;
    /**
     * Memory-cache key for single loads; frame i of a multi-frame load uses key + i, so frames
     * never overwrite the single-image entry.
     */
    public final String key;//本次请求唯一标识符(用以和请求缓存)

    public ImageRequest request;//本次请求
    public final ImageRequest2 options;
    public final boolean memoryOnly;
    public final long requestId;
    public final boolean diskOnly;
    public final boolean multiFrame;//多帧缓存
    /**
     * The number of frames loadFrames looks up; -1 makes run() take the single-image path even
     * when multiFrame is set.
     */
    public final int frameCount;//多帧缓存个数

    //请求结果(一次唯一个对象 or 多个帧)
    public Bitmap result;
    public List<Bitmap> results;
    public List<ImageRequest> requests;
    public Future<?> future;

    /**
     * Assigned only in run(), and only for NetworkRequestHandler failures; it stays 0 otherwise.
     */
    public int errorCode = 0;//异常结果
    /**
     * Set true just before frame 0's early success message is posted, and back to false when any
     * later frame is processed.
     */
    public boolean firstFrame = false;//是否是第一帧
    public boolean cancelled;//手动停止取消本次请求

    //图片调整时加锁
    public final static Object LOCK = new Object();

    /**
     * @param request 待请求
     */
    public BitmapTask(ImageRequest request) {
        // Copies the request's settings into final fields; hub is the loader's handler object,
        // whose own handler field receives the result messages.
        this.loader = request.loader;
        this.hub = loader.handler;
        this.request = request;
        this.key = request.key;//整体请求唯一key
        this.options = request.options;
        this.memoryOnly = request.memoryOnly;
        this.requestId = request.requestId;
        this.diskOnly = request.diskOnly;
        this.multiFrame = request.multiFrame;
        this.frameCount = request.frameCount;
    }

    /** 计算合适的缩放,然后将options.inJustDecodeBounds = false; */
    public static void applySampleSize(ImageRequest2 options, BitmapFactory.Options o) {

        // Requires o to hold outWidth and outHeight from a bounds-only decode. Each ratio stays 1
        // when its target side is 0 or less, and the smaller ratio is truncated to an int. A
        // 1000x600 image with a 200x200 target gives min(5, 3) = 3, while a 0x200 target gives
        // min(1, 3) = 1, so no downsampling.
        float widthRatio = 1.0F;
        float heightRatio = 1.0F;

        int bitmapWidth = o.outWidth; // 原图宽高
        int bitmapHeight = o.outHeight;
        int sampleSize = 1;

        int requestedWidth = options.targetWidth;
        int requestedHeight = options.targetHeight;

        // An image no larger than the target on both sides keeps sample size 1; nothing is scaled
        // up here.
        if ((bitmapWidth > requestedWidth) || bitmapHeight > requestedHeight) {
            if (requestedWidth > 0) {
                widthRatio = ((float) bitmapWidth / (float) requestedWidth);
            }

            if (requestedHeight > 0) {
                heightRatio = ((float) bitmapHeight / (float) requestedHeight);
            }

            sampleSize = (int) Math.min(widthRatio, heightRatio);
        }
        o.inSampleSize = sampleSize;
        o.inJustDecodeBounds = false;
    }

    /** 缩放显示 */
    public Bitmap decodeFile(String path, ImageRequest2 options) {
        // With a target size, the first decode only fills o's bounds without allocating pixels,
        // and applySampleSize then clears inJustDecodeBounds so the second call returns a real
        // bitmap. Without a size, the file is decoded once at full resolution; a missing or
        // unreadable file yields null.
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (options.hasSize()) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            applySampleSize(options, o);
        }
        return BitmapFactory.decodeFile(path, o);
    }

    /** 缩放显示 */
    public Bitmap decodeResource(Resources resources, int id, ImageRequest2 options) {
        // Uses the same two-pass scheme as decodeFile, reading the id from the given Resources;
        // the icon loaders pass in another package's resources here.
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (options.hasSize()) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, id, o);
            applySampleSize(options, o);
        }
        return BitmapFactory.decodeResource(resources, id, o);
    }

    /**
     * 用于查询图片是否已经加载到缓存 loader.cache.get(key)
     * 加载并缓存图片(根据option进行resize&rounded) loadBitmap
     * 将请求的key和图片保存到缓存 loader.cache.put
     */
    public Bitmap load() throws  Exception {
        // A memory hit is returned as it is, with no transform and no second put.
        Bitmap bitmap = loader.cache.get(key);

        //查询缓存
        if (bitmap != null) {
            loader.stats.onCacheHit();
        } else {
            loader.stats.onCacheMiss();
        }
        //缓存中存在,直接返回
        if (bitmap != null) {
            return bitmap;
        }

        //缓存中不存在,就去加载
        bitmap = loadBitmap(options);
        //加载失败,缓存中不存在,直接返回
        if (bitmap == null) {
            return null;
        }
        //状态统计
        loader.stats.onBitmapDecoded(bitmap);
        //获取图片方向,是否旋转了图片
        int orientation = getOrientation();
        // needsTransform is asked only after loadBitmap has run, so a subclass can decide per
        // load; AppIconLoader depends on this order. applyOrientation does resizing, rotation and
        // rounding in one pass, and the static LOCK makes transforms from all tasks run one at a
        // time.
        if (needsTransform()) {
            //需要调整
            if(needsResize(bitmap) || hasCornerRadius() || orientation != 0) {
                //加锁,调整图片
                synchronized (LOCK) {
                    bitmap = applyOrientation(bitmap, orientation);
                }
                //状态统计
                if (bitmap != null) {
                    loader.stats.onBitmapTransformed(bitmap);
                }
            }
        }
        //缓存图片
        if (!memoryOnly && bitmap != null) {
            // With memoryOnly set, the bitmap still goes back to run() but is left out of
            // loader.cache, so the next request with this key loads it again.
            loader.cache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * 加载多帧图片
     * 先尝试从 memory 获取 Bitmap
     * 再从 disk 获取 Bitmap
     * 最后 loadBitmaps 去获取 Bitmap
     */
    public List<Bitmap> loadFrames() throws Exception {
        List<Bitmap> list = null;
        //遍历获取帧
        for (int i = 0; i < frameCount; i++) {
            Bitmap bitmap = loader.cache.get(key + i);//帧单独有个key,防止和单帧冲突
            if (bitmap == null || bitmap.isRecycled()) {
                //从 disk 获取并创建Bitmap
                System.currentTimeMillis();
                // A memory miss falls back to the disk cache, keyed by CacheUtils.toDiskKey(key +
                // i) and read from stream 0 of the snapshot. Any error, including OutOfMemoryError
                // while decoding, leaves bitmap null instead of failing the task.
                DiskCacheManager.init(loader.context);
                String frameKey = key + i;
                DiskCache.Snapshot snapshot = null;
                InputStream stream = null;
                try {
                    String diskKey = CacheUtils.toDiskKey(frameKey);
                    snapshot = DiskCacheManager.diskCache.get(diskKey);
                    bitmap = null;
                    if (snapshot != null) {
                        stream = snapshot.streams[0];
                        try {
                            bitmap = BitmapFactory.decodeStream(stream);
                        } catch (OutOfMemoryError ignored) {}
                    }
                } catch (Throwable ignored) {
                    bitmap = null;
                } finally {
                    if (snapshot != null) {
                        snapshot.close();
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Throwable ignored) {}
                    }
                }
                System.currentTimeMillis();
                //放入 memory
                if(bitmap != null && !bitmap.isRecycled()) {
                    // Disk hits are put back into memory even for memoryOnly requests.
                    loader.cache.put(key + i, bitmap);
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                //new结果并添加
                if (list == null) {
                    list = new ArrayList();
                }
                loader.stats.onCacheHit();
                list.add(bitmap);
                //第一帧先发送结果
                if (i == 0){
                    firstFrame = true;
                    result = bitmap;
                    hub.handler.obtainMessage(3, this).sendToTarget();
                } else {
                    firstFrame = false;
                }
            } else {
                //获取失败
                loader.stats.onCacheMiss();
            }
        }

        //从disk中获取到了多帧,直接返回
        if (list != null && list.size() == frameCount) {
            return list;
        }

        //磁盘中没有,就开始从文件获取
        List<Bitmap> bitmaps = loadBitmaps(options);
        //读为异常,直接返回空
        if (bitmaps == null) {
            return null;
        }
        //处理回调结果并缓存
        bitmaps = new ArrayList<>(bitmaps);
        // The list from loadBitmaps is copied first, so the set calls below replace entries in a
        // private list rather than in the subclass's.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null) {
                // Each frame is shrunk by encoding it as quality-100 JPEG and decoding it back
                // with a sample size based on its short side: 450 px gives 450 / 100 = 4, 150 px
                // gives 1, and 100 px or less gives 2. The original is recycled before decoding,
                // so on OutOfMemoryError the slot becomes null and that frame is skipped.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                try {
                    baos.flush();
                    baos.close();
                } catch (Throwable ignored) {}
                InputStream is = new ByteArrayInputStream(baos.toByteArray());

                BitmapFactory.Options o = new BitmapFactory.Options();

                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                int shortSide = Math.min(originalHeight, originalWidth);
                int inSampleSize = 2;
                if (shortSide > 100) {
                    inSampleSize = (int) (shortSide / 100f);
                }
                o.inJustDecodeBounds = false;
                o.inSampleSize = inSampleSize;

                bitmap.recycle();
                Bitmap bitmap2 = null;
                try {
                    bitmap2 = BitmapFactory.decodeStream(is, null, o);
                } catch (OutOfMemoryError ignored) {}

                bitmap = bitmap2;
                bitmaps.set(i, bitmap);

                if(bitmap != null) {
                    loader.stats.onBitmapDecoded(bitmap);
                    // Frames only get corner rounding here; needsResize merely widens the
                    // condition under which a frame is counted as transformed.
                    if (needsTransform()) {
                        if (needsResize(bitmap) || hasCornerRadius()) {
                            synchronized (LOCK) {
                                if (hasCornerRadius()) {
                                    bitmap = roundCorners(bitmap);
                                }
                            }
                            loader.stats.onBitmapTransformed(bitmap);
                        }
                    }

                    bitmaps.set(i, bitmap);
                    // Unlike disk hits above, freshly decoded frames are put into memory only when
                    // memoryOnly is false.
                    if (!memoryOnly) {
                        loader.cache.put(key + i, bitmap);//缓存单帧
                    }
                    //多帧缓存第一帧
                    if (i == 0){
                        firstFrame = true;
                        result = bitmap;
                        hub.handler.obtainMessage(3, this).sendToTarget();
                    } else {
                        firstFrame = false;
                    }

                    //写入磁盘
                    if (!bitmap.isRecycled()) {
                        DiskCacheManager.init(loader.context);
                        String frameKey = key + i;
                        OutputStream stream = null;
                        try {
                            String diskKey = CacheUtils.toDiskKey(frameKey);
                            DiskCache.Snapshot snapshot = DiskCacheManager.diskCache.get(diskKey);
                            if (snapshot != null) {
                                //已在磁盘缓存中
                                snapshot.close();
                            } else {
                                DiskCache.Editor editor = DiskCacheManager.diskCache.edit(diskKey);
                                if (editor != null) {
                                    stream = editor.newOutputStream(0);
                                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                                        editor.commit();
                                    } else {
                                        editor.abort();
                                    }
                                }
                                DiskCacheManager.diskCache.flush();
                            }
                        } catch (Throwable ignored) {
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException ignored) {}
                            }
                        }
                    }
                }

            }
        }
        // Null entries left by failed decodes remain in the returned list.
        return bitmaps;
    }

    /** 根据option确定getCornerRadius */
    public boolean hasCornerRadius() {
        // Any non-zero radius counts, negative values included.
        boolean rounded = false;
        if (options.radius != 0) {
            rounded = true;
        }
        return rounded;
    }

    /** 根据option确定尺寸大小 */
    public boolean needsResize(Bitmap bitmap) {
        boolean resize = false;
        if (bitmap != null && options.hasSize()) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // Bitmaps one pixel wide or tall are left alone; otherwise a mismatch on either side
            // triggers a resize, so 96x96 against a 128x128 target returns true.
            if(h==1 || w ==1) {
                return false;
            }

            ImageRequest2 options = this.options;

            if (w != options.targetWidth) {
                return true;
            }
            if (h != options.targetHeight) {
                return true;
            }
        }
        return resize;
    }

    /** 处理圆角 */
    public Bitmap roundCorners(Bitmap bitmap) {
        // The source is painted through a clamped shader into a rounded rectangle whose x and y
        // corner radii both equal options.radius; pixels outside the corners stay transparent in
        // the new ARGB_8888 output.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP 重复最后一个颜色至最后
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        //创建矩形区域
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float w = width;
        float h = height;
        float left = 0, top = 0;

        RectF rectF = new RectF(left, top, w, h);

        //创建画布
        int rx = options.radius;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//透明
        Canvas canvas = new Canvas(output);

        canvas.drawRoundRect(rectF, rx, rx, paint);
        // 回收原始图片
        if (bitmap != output) {
            bitmap.recycle();
            bitmap = output;
        }
        return bitmap;
    }

    /** 根据orientation设置bitmap */
    public Bitmap applyOrientation(Bitmap bitmap, int orientation) {
        Bitmap source = bitmap;

        // Geometry changes only when a resize or rotation is needed; a radius alone goes straight
        // to the rounding step at the end.
        if(needsResize(bitmap) || orientation != 0) {
            if (orientation != 0) {
                //get width & height ratio
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();

                float widthRatio = Float.NaN;
                float heightRatio = Float.NaN;
                float sx, sy;

                int desiredWidth = options.targetWidth;
                int desiredHeight = options.targetHeight;

                Matrix matrix = new Matrix();
                int angle = 0;
                // Orientations 3 and 4 rotate by 180, 5 and 6 by 90, and 7 and 8 by 270;
                // orientations 2, 4, 5 and 7 also mirror horizontally, and any other value leaves
                // the angle at 0.
                switch (orientation) {
                    case 3:
                    case 4:
                        angle = 180;
                        break;
                    case 5:
                    case 6:
                        angle = 90;
                        break;
                    case 7:
                    case 8:
                        angle = 270;
                        break;
                }

                //the rotated x point, -1 means flip horizontal
                int rotatedX = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5 ? -1 : 1;


                if (angle != 0) {
                    matrix.preRotate(angle);
                    // After a quarter turn the output width comes from the source height, so the
                    // target sides are swapped before the ratios are taken.
                    if (angle == 90 || angle == 270) {
                        int tmp = desiredWidth;
                        desiredWidth = desiredHeight;
                        desiredHeight = tmp;
                    }
                }

                if (rotatedX != 1) {
                    matrix.postScale(rotatedX, 1.0F);
                }


                //得到缩放比, -2 时沿用另一边的缩放比
                if (desiredWidth > 0) {
                    widthRatio = 1.0f * desiredWidth / width;
                } else if (desiredWidth == -2) {

                } else {
                    widthRatio = 1.0f;
                }

                if (desiredHeight > 0) {
                    heightRatio = 1.0f * desiredHeight / height;
                } else if (desiredHeight == -2) {

                } else {
                    heightRatio = 1.0f;
                }

                // A -2 side copies the other side's ratio, any other non-positive side uses 1, and
                // when both are -2 the scale stays 1. For a 400x300 source with orientation 6 and
                // a 150x200 target, the swapped targets 200x150 give ratios of 0.5 and 0.5, so the
                // bitmap is halved to 200x150 and then turned to 150x200.
                if(Float.isNaN(widthRatio)) {
                    widthRatio = heightRatio;
                }
                if(Float.isNaN(heightRatio)) {
                    heightRatio = widthRatio;
                }
                sx = Float.isNaN(widthRatio) ? 1.0f : widthRatio;
                sy = Float.isNaN(heightRatio) ? 1.0f : heightRatio;

                //scale
                matrix.preScale(sx, sy);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                //回收原始图片
                if (bitmap != source) {
                    source.recycle();
                }
            } else {
                //get width & height ratio
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();

                float sx, sy;

                int desiredWidth = options.targetWidth;
                int desiredHeight = options.targetHeight;
                // Comparing width*targetHeight with height*targetWidth compares aspect ratios
                // without dividing. For a 400x300 source and a 100x100 target, 40000 > 30000, so
                // the width is cropped to 30000 / 100 = 300 starting at x = 50, then scaled by 100
                // / 300 to exactly 100x100.
                long oldRatio = width * desiredHeight;
                long newRatio = height * desiredWidth;

                int x = 0;
                int y = 0;
                int widthC = width;
                int heightC = height;

                //center crop
                if (oldRatio < newRatio) {
                    final int newHeight = (int) (oldRatio / desiredWidth);
                    y = (height - newHeight) / 2;
                    heightC = newHeight;
                } else if (oldRatio > newRatio) {
                    final int newWidth = (int) (newRatio / desiredHeight);
                    x = (width - newWidth) / 2;
                    widthC = newWidth;
                }

                //scale
                sx = 1.0f * desiredWidth / widthC;
                sy = 1.0f * desiredHeight / heightC;

                Matrix matrix = new Matrix();
                matrix.preScale(sx, sy);
                bitmap = Bitmap.createBitmap(bitmap, x, y, widthC, heightC, matrix, true);

                //回收原始图片
                if (bitmap != source) {
                    source.recycle();
                }
            }
        }

        // Rounding runs last, after any resize or rotation, so the corners fit the final size.
        if (hasCornerRadius()) {
            bitmap = roundCorners(bitmap);
        }
        return bitmap;
    }

    @Override
    public void run() {
        // Every Throwable is caught here, so a failed load ends in message 4 instead of escaping
        // run().
        try {
            if(multiFrame && frameCount != -1) {//开启多帧
                results = loadFrames();
            } else {
                result = load();
            }
        } catch (Throwable e) {
            //错误码: 2 文件不存在, 3 超时, 1 服务器错误
            if(this instanceof NetworkRequestHandler) {
                if(e instanceof FileNotFoundException) {
                    errorCode = 2;
                } else if (e instanceof TimeoutException) {
                    errorCode = 3;
                } else {
                    // Other network errors are read as "text$$code": "Not found$$404" maps to 2,
                    // "$$408" maps to 3, "Server$$503" maps to 1, and any other or unparsable code
                    // maps to -1; an empty message leaves errorCode at 0.
                    String errorStr = e.getMessage();
                    if(!TextUtils.isEmpty(errorStr)) {
                        String[] split = errorStr.split("\\$\\$");
                        int code = -1;
                        if (split != null && split.length == 2) {
                            try {
                                code = Integer.parseInt(split[1]);
                            } catch (NumberFormatException ignored) {}
                        }

                        if(code == 404) {
                            errorCode = 2;
                        }else if(code == 408) {
                            errorCode = 3;
                        }else if(code >= 500) {
                            errorCode = 1;
                        }else {
                            errorCode = -1;
                        }
                    }
                }

            }
        }

        // Success and failure depend only on whether results or result is null; errorCode does not
        // change which message is sent.
        if(multiFrame && frameCount != -1) {//多帧
            if(results == null) {
                hub.handler.obtainMessage(4, this).sendToTarget();
            } else {
                hub.handler.obtainMessage(3, this).sendToTarget();
            }
        } else {
            // For ResultCallback requests, a single result is also passed to
            // CacheUtils.writeBitmapToFile, with a null path, before the success message.
            if(request instanceof ResultCallback) {
                if(result != null) {
                    CacheUtils.writeBitmapToFile(result, null);//缓存
                }
            }

            if(result == null) {//失败
                hub.handler.obtainMessage(4, this).sendToTarget();
            } else {//成功
                hub.handler.obtainMessage(3, this).sendToTarget();
            }
        }
    }

    /**
     * Subclasses return false to have load() and loadFrames() skip resizing, rotation and
     * rounding.
     */
    public boolean needsTransform() {
        return true;
    }

    //返回图片方向
    public int getOrientation() {
        return 0;
    }

    /** 加载单个图片 */
    public abstract Bitmap loadBitmap(ImageRequest2 options) throws Exception;

    /** 加载多个图片 */
    public abstract List<Bitmap> loadBitmaps(ImageRequest2 options) throws Exception;
}
