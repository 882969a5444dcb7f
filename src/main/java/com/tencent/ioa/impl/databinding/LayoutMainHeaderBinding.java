/*
 * Declares the header binding's contract: six non-null view references fixed at construction, plus
 * bindable public fields for two image URLs, a title, a scan status, a risk count and a footer
 * flag. Subclasses fill these fields through the abstract setters and push them into the views.
 * This class holds no binding logic of its own.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.view.ImageTextButton;

public abstract class LayoutMainHeaderBinding extends ViewDataBinding {


    @Bindable
    public String bottomImageUrl;
    @Bindable
    public String title;
    @Bindable
    public String topImageUrl;
    @Bindable
    public MainFragment.ScanStatus status;

    @Bindable
    public Integer riskCount;

    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final ImageView scanButton;

    @NonNull
    public final ImageView settingButton;

    @NonNull
    public final ImageTextButton statusButton;

    @NonNull
    public final ImageView topImage;

    @NonNull
    public final ImageView topTitleBackground;

    @Bindable
    public Boolean showFooter;

    /**
     * Parameters arrive in a different order from the field declarations: bottom image, top image,
     * scan, setting, status, top title background. Five of them are ImageViews, so a swapped
     * argument still compiles and would bind the wrong view.
     */
    public LayoutMainHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView bottomImage,
            ImageView topImage,
            ImageView scanButton,
            ImageView settingButton,
            ImageTextButton statusButton,
            ImageView topTitleBackground) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomImage = bottomImage;
        this.scanButton = scanButton;
        this.settingButton = settingButton;
        this.statusButton = statusButton;
        this.topImage = topImage;
        this.topTitleBackground = topTitleBackground;
    }

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setStatus(@Nullable MainFragment.ScanStatus status);

    public abstract void setRiskCount(@Nullable Integer riskCount);

    public abstract void setTopImageUrl(@Nullable String topImageUrl);

    public abstract void setBottomImageUrl(@Nullable String bottomImageUrl);

    public abstract void setTitle(@Nullable String title);

    public abstract void setShowFooter(@Nullable Boolean showFooter);
}
