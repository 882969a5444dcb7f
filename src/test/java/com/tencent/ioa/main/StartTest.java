package com.tencent.ioa.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    static void picture(Activity a, String name) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("user.dir"), "target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("picture: " + file);
    }

    static void show(String when, FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            System.out.println(when + ": " + a.getClass().getSimpleName() + " / " + f.getClass().getName());
        }
    }

    @Test
    public void startsWithSplashThenServerSetup() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("start", activity);
        picture(activity, "start-splash");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("next: " + next);
        assertNotNull(next);
        Activity page = Robolectric.buildActivity(next.getComponent() == null ? null : activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show("then", (FragmentActivity) page);
        picture(page, "start-server-setup");
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
