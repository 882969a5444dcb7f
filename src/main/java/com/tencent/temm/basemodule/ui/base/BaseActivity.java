/*
 * Base activity that asks for portrait orientation, runs AppInitializer.onActivityCreate and
 * applies the app language when created and on each new intent, and plays slide animations when
 * starting another activity or finishing. The setRequestedOrientation override skips the request
 * on Android 8.0 and later when the window theme is translucent or floating, and onCreate goes
 * through it when asking for portrait.
 */
package com.tencent.temm.basemodule.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.arch.QMUIActivity;

import java.lang.reflect.Method;

import appinit.AppInitializer;
import ui.common.ContainerNavigator;
import app.resources4.SlideAnimationRes;

/**
 * 通用实现封装；
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends QMUIActivity {

    @Override
    public void finish() {
        // overridePendingTransition comes after super.finish() so it replaces the default exit
        // transition: the returning screen slides in from the left and this one leaves to the
        // right.
        super.finish();
        overridePendingTransition(SlideAnimationRes.slide_in_left, SlideAnimationRes.slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AppInitializer.onActivityCreate(this);

        ContainerNavigator.applyLanguage(this, getApplication());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ContainerNavigator.applyLanguage(this, getApplication());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        // Reads the platform's internal Window styleable array and calls the hidden
        // ActivityInfo.isTranslucentOrFloating through reflection; any failure leaves the flag
        // false, so the orientation is set as usual.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            boolean translucentOrFloating = false;
            try{
                // android 8.0，透明或浮动主题不设置方向；
                int[] ints = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
                TypedArray typedArray = obtainStyledAttributes(ints);
                Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                method.setAccessible(true);
                Boolean invoke = (Boolean) method.invoke(null, typedArray);
                translucentOrFloating = invoke == null ? false : invoke.booleanValue();

                method.setAccessible(false);

            }catch (Exception e){
                e.printStackTrace();
            }

            if (translucentOrFloating){
                return;
            }
        }

        try{
            // Any exception from the platform call is caught, so a rejected request does not abort
            // onCreate.
            super.setRequestedOrientation(requestedOrientation);
        }catch (Exception e){
            String msg = e.getMessage();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The reverse of finish(): the new screen enters from the right and this one exits to the
        // left.
        overridePendingTransition(SlideAnimationRes.slide_in_right, SlideAnimationRes.slide_out_left);
    }
}
