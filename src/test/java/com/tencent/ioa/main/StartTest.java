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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static void show(String when, FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            System.out.println(when + ": " + a.getClass().getSimpleName() + " / " + f.getClass().getName());
        }
    }

    @Test
    public void startsWithSplashThenServerSetup() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("start", activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("next: " + next);
        assertNotNull(next);
        Activity page = Robolectric.buildActivity(next.getComponent() == null ? null : activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show("then", (FragmentActivity) page);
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
