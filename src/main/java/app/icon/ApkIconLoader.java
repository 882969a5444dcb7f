/*
 * Produces the icon bitmap for an "apk_icon:<path>" URI that names an APK file on disk. A bitmap
 * cached on disk under CacheUtils.createCacheFilePath is reused unless the APK is newer than it.
 * Otherwise the package is parsed through reflection to get its icon id, which is decoded from a
 * Resources object built over the APK's own assets, and the result is written back to the cache
 * file. loadBitmaps wraps the single bitmap in a list, so the class also serves multi-frame
 * requests.
 */
package app.icon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.auth2.CommonUtils;

public class ApkIconLoader extends BitmapTask {
    public ApkIconLoader(ImageRequest request) {
        super(request);
    }

    @Override
    public Bitmap loadBitmap(ImageRequest2 options) throws Exception {

        Context context = loader.context;
        String apkUriOld = options.uri.toString();
        String apkPath = apkUriOld.replace("apk_icon:", "");
        String cacheFilePath = CacheUtils.createCacheFilePath(context, apkUriOld);

        File apkFile =  new File(apkPath);
        File cacheFile = new File(cacheFilePath);

        long apkModifyTime = apkFile.lastModified();
        long cacheModifyTime = cacheFile.lastModified();

        Bitmap bmpCache = null;


        // The cache file is dropped only when the APK is newer than it and both times lie in the
        // past. For example, an APK at t=2000 and a cache at t=1000, with now at t=3000, deletes
        // it. A missing cache file reports 0, so any existing APK forces a fresh decode; a missing
        // APK also reports 0, and the cache is still read.
        long nowTime = System.currentTimeMillis();

        //首先读取文件缓存
        if (!(apkModifyTime > cacheModifyTime && nowTime > apkModifyTime && nowTime > cacheModifyTime)) {
            bmpCache = decodeFile(cacheFilePath, options);
        } else {
            cacheFile.delete();
        }
        if (bmpCache != null) {
            return bmpCache;
        }

        Context context2 = loader.context;
        String apkPath2 = options.uri.toString().replace("apk_icon:", "");
        Charset charset = CacheUtils.usAscii;

        Object packageParser = null;
        try {
            // A failure to create the parser is swallowed and null is passed on to
            // parsePackageReflect; a null pkg then leaves iconId at 0, which selects the default
            // icon.
            packageParser = CommonUtils.createInstanceByName("android.content.pm.PackageParser", null);
        } catch (Exception e) {}

        File sourceFile = new File(apkPath2);
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        Object pkg = CommonUtils.parsePackageReflect(packageParser, sourceFile, apkPath2, metrics, 0);
        ApplicationInfo appInfo = null;
        if (pkg != null) {
            appInfo = (ApplicationInfo) pkg.getClass().getField("applicationInfo").get(pkg);
        }

        int iconId = 0;
        if (appInfo != null) {
            iconId = appInfo.icon;
        }

        Resources resources;
        // Id 0 means no icon id was found, so the default icon is decoded from this app's own
        // resources instead of the APK's.
        if (iconId == 0) {
            iconId = CacheUtils.getDefaultIconResId();
            resources = context2.getResources();
        } else {
            Resources resources2 = context2.getResources();
            DisplayMetrics dm = resources2.getDisplayMetrics();
            Configuration conf = resources2.getConfiguration();

            // An asset manager pointed at the APK path, together with this app's display metrics
            // and configuration, lets resource ids be resolved inside an APK file that is not
            // installed.
            Object assetManager = CommonUtils.createInstanceByName("android.content.res.AssetManager", null);
            CommonUtils.invokeMethodReflect(assetManager, "addAssetPath", new Object[]{apkPath2});
            resources = (Resources) CommonUtils.createInstanceByName("android.content.res.Resources", new Object[]{assetManager, dm, conf});
        }
        Bitmap remove = decodeResource(resources, iconId, options);
        if (remove != null) {
            CacheUtils.writeBitmapToFile(remove, CacheUtils.createCacheFilePath(loader.context, options.uri.toString()));
        }

        return remove;

    }

    @Override
    public List<Bitmap> loadBitmaps(ImageRequest2 options) throws Exception {
        List<Bitmap> list = new ArrayList();
        Bitmap bmp = loadBitmap(options);
        if(bmp != null) list.add(bmp);
        return list;
    }
}
