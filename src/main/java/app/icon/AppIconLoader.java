/*
 * Produces the icon bitmap for an "app_icon:<package>" URI that names an installed package. A
 * disk-cached bitmap is reused unless the package's APK was modified after the cache was written.
 * Otherwise the icon comes from the package manager, either as a finished drawable or decoded from
 * the package's resources with the request's sampling, and is written back to the cache.
 * useSystemIcon is set inside loadBitmap and read by needsTransform, which BitmapTask.load calls
 * afterwards, so only cached or resource-decoded icons get resized and rounded.
 */
package app.icon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppIconLoader extends BitmapTask {
    public boolean useSystemIcon;
    public AppIconLoader(ImageRequest request) {
        super(request);
    }

    @Override
    public boolean needsTransform() {
        return useSystemIcon;
    }

    @Override
    public Bitmap loadBitmap(ImageRequest2 options) throws Exception {

        Context context = loader.context;
        String appPkgUriOld = options.uri.toString();
        String pkg = appPkgUriOld.replace("app_icon:", "");
        String cacheFilePath = CacheUtils.createCacheFilePath(context, appPkgUriOld);

        File cacheFile = new File(cacheFilePath);
        long cacheModifyTime = cacheFile.lastModified();

        // If the package lookup below fails, appModifyTime stays 0, so the staleness test is false
        // and the cached file is still tried.
        long appModifyTime = 0;
        Bitmap bmpCache = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkg,0);
            String sourceDir = applicationInfo.sourceDir;

            File apkSource = new File(sourceDir);
            appModifyTime = apkSource.lastModified();
        } catch (Exception e) {e.printStackTrace();}


        long nowTime = System.currentTimeMillis();

        //首先读取文件缓存
        if (!(appModifyTime > cacheModifyTime && nowTime > appModifyTime && nowTime > cacheModifyTime)) {
            bmpCache = decodeFile(cacheFilePath, options);
        } else {
            cacheFile.delete();
        }
        if (bmpCache != null) {useSystemIcon = true;return bmpCache;}

        // When this marker file exists, the icon is taken as the package manager's finished
        // drawable and left untransformed; otherwise it is decoded from the package's resources
        // and transformed by load().
        File customIcons = new File("/data/system/customized_icons/miui_version");

        Bitmap bitmap = null;
        if (customIcons.exists()) {
            useSystemIcon = false;
            Context context1 = loader.context;
            String appPkgUri = options.uri.toString().replace("app_icon:", "");
            bitmap = ((BitmapDrawable)context1.getPackageManager().getApplicationIcon(appPkgUri)).getBitmap();
        } else {
            useSystemIcon = true;
            Context context2 = loader.context;
            String appPkgUri = options.uri.toString().replace("app_icon:", "");
            PackageManager pm = context2.getPackageManager();

            int iconId = pm.getApplicationInfo(appPkgUri, 0).icon;
            if (iconId != 0) {
                bitmap = decodeResource(pm.getResourcesForApplication(appPkgUri), iconId, options);
            }
            // This covers both a package with no icon id and an icon resource that failed to
            // decode; either way the default icon from this app's resources is used.
            if (bitmap == null) {
                int defaultIconResId = CacheUtils.getDefaultIconResId();
                Resources resources = context2.getResources();
                bitmap = decodeResource(resources, defaultIconResId, options);
            }
        }

        if (bitmap != null) {
            CacheUtils.writeBitmapToFile(bitmap, CacheUtils.createCacheFilePath(loader.context, options.uri.toString()));
        }
        return bitmap;
    }

    @Override
    public List<Bitmap> loadBitmaps(ImageRequest2 options) throws Exception {
        List<Bitmap> list = new ArrayList();
        Bitmap bitmap = loadBitmap(options);
        if(bitmap != null) list.add(bitmap);
        return list;
    }
}
