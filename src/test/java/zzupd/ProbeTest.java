package zzupd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import android.util.DisplayMetrics;
import app.auth2.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        RuntimeEnvironment.getApplication();
        Properties p = new Properties();
        p.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        String apk = p.getProperty("android_resource_apk");
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.apk");
        try (ZipFile zf = new ZipFile(apk); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(small))) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zf.getInputStream(zf.getEntry("AndroidManifest.xml")).transferTo(out);
            out.closeEntry();
        }
        for (String path : new String[]{apk, small.getPath(), "/etc/hostname"}) {
            Object pp = null;
            try { pp = CommonUtils.createInstanceByName("android.content.pm.PackageParser", null); } catch (Exception e) { System.out.println("PROBE create " + e); }
            DisplayMetrics m = new DisplayMetrics(); m.setToDefaults();
            System.out.println("PROBE " + path + " -> " + CommonUtils.parsePackageReflect(pp, new File(path), path, m, 0) + " size " + new File(path).length());
            try {
                Object r = pp.getClass().getDeclaredMethod("parsePackage", File.class, int.class).invoke(pp, new File(path), 0);
                System.out.println("PROBE ok " + r);
            } catch (java.lang.reflect.InvocationTargetException e) { System.out.println("PROBE ex " + e.getCause()); }
        }
        System.out.println("PROBE pm " + RuntimeEnvironment.getApplication().getPackageManager().getPackageArchiveInfo(small.getPath(), 0));
    }
}
