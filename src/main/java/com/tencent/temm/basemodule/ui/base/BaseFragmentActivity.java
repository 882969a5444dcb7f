/*
 * Base activity for hosting fragments. It repeats the portrait, AppInitializer and language steps
 * of the plain base activity and passes activity results and permission results on to the fragment
 * returned by d(). The field customAnimationsEnabled is reread from an intent's key_jump_param
 * bundle before each transition. startActivity reads the outgoing intent and finish reads this
 * activity's own intent, so the field holds whatever the last read set.
 */
package com.tencent.temm.basemodule.ui.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

import java.lang.reflect.Method;

import appinit.AppInitializer;
import ui.common.ContainerNavigator;
import app.resources4.SlideAnimationRes;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    /**
     * 标记是否需要自定义的页面切换动画；
     */
    public boolean customAnimationsEnabled = true;

    /**
     * Leaves the flag unchanged when the intent or its key_jump_param bundle is missing; otherwise
     * key_set_custom_animations_for_activity replaces it, defaulting to true. Example: a bundle
     * holding that key as false makes the next transition unanimated.
     */
    public final void readAnimationParam(Intent intent){
        if (intent == null){
            return;
        }

        Bundle jumpParam = intent.getBundleExtra("key_jump_param");
        if (jumpParam == null){
            return;
        }

        customAnimationsEnabled = jumpParam.getBoolean("key_set_custom_animations_for_activity", true);
    }

    @Override
    public void finish() {
        super.finish();

        // Reads the intent that opened this activity, so a caller that launched it with animations
        // off also gets an unanimated close.
        readAnimationParam(getIntent());

        if (customAnimationsEnabled){
            overridePendingTransition(SlideAnimationRes.slide_in_left, SlideAnimationRes.slide_out_right);
        }
        else {
            // Passing 0 for both resources turns the transition animation off.
            overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity handles the result first, then hands it to the fragment from d() when there
        // is one.
        if (d() != null){
            d().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // android 8.0，透明主题不设置方向；
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            // Same reflection check as in the plain base activity; if it fails, the theme is
            // treated as opaque.
            boolean translucentOrFloating = false;
            try {
                int[] ints = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
                TypedArray typedArray = obtainStyledAttributes(ints);
                Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                method.setAccessible(true);
                Boolean invoke = (Boolean) method.invoke(null, typedArray);
                translucentOrFloating = invoke == null ? false : invoke.booleanValue();
                method.setAccessible(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A translucent or floating window skips the portrait request but still runs the
            // initializer and language steps before returning, so both paths end with the same
            // setup.
            if (translucentOrFloating){

                AppInitializer.onActivityCreate(this);

                ContainerNavigator.applyLanguage(this, getApplication());
                return;
            }
        }

        // Any exception from the orientation request is caught, so creation still reaches the
        // setup calls below.
        try{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){
        }

        AppInitializer.onActivityCreate(this);

        ContainerNavigator.applyLanguage(this, getApplication());
    }



    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ContainerNavigator.applyLanguage(this, getApplication());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (d() != null){
            d().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The flag is read from the outgoing intent after super.startActivity, so each launch
        // picks its own animation; the value then stays in the field until the next read.
        readAnimationParam(intent);

        if (customAnimationsEnabled){
            overridePendingTransition(SlideAnimationRes.slide_in_right, SlideAnimationRes.slide_out_left);
        }
        else{
            overridePendingTransition(0, 0);
        }

    }
}
