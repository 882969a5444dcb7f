/*
 * Holds the display settings for the web container: colour resources for the toolbar, bottom bar
 * and indicator, icons for close, more, back and forward, a mode and a watermark. The constructor
 * fills every field with a default from the resource classes. Callers then change the public
 * fields directly and hand the builder to IH5ContainerService.apply.
 */
package com.tencent.uem.h5container.api;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

import java.lang.ref.WeakReference;

import app.resources3.ColorResources;
import app.resources3.DrawableResources;
import app.resources3.MidManager;

@KeepNotProguard
public class Builder {
    /**
     * A weak reference lets the context be collected while the builder is still held, after which
     * get() returns null.
     */
    public WeakReference<Context> contextRef;
    @ColorRes
    public int toolbarColor;
    @DrawableRes
    public int closeIcon;
    @DrawableRes
    public int moreIcon;
    @ColorRes
    public int bottomBarColor;
    @DrawableRes
    public int backIcon;
    @DrawableRes
    public int forwardIcon;
    @ColorRes
    public int indicatorColor;
    public int mode;
    public boolean showWatermark;
    public String watermarkText;

    public Builder(Context context) {
        contextRef = new WeakReference<>(context);
        toolbarColor = ColorResources.color_toolbar_bg;
        closeIcon = DrawableResources.ic_close_dark;
        moreIcon = DrawableResources.ic_more_dark;
        bottomBarColor = ColorResources.color_bottom_bar;
        backIcon = DrawableResources.icon_back;
        forwardIcon = DrawableResources.icon_forward;
        mode = 0;
        indicatorColor = ColorResources.color_indicator;
        // The context parameter still holds the object strongly here, so get() is non-null
        // whenever a non-null context was passed in.
        watermarkText = contextRef.get().getResources().getString(MidManager.default_watermark);
        showWatermark = false;
    }
}
