/*
 * A rounded button built from an inflated layout with a text label, an icon, a progress spinner
 * and an optional secondary text button. The constructor reads its look from XML attributes once.
 * Data-binding adapters later change the icon, text, loading state and secondary label through
 * private setters. The icon and spinner share one slot: setLoading shows one and hides the other,
 * and sizes the spinner to the label's line height.
 */
package com.tencent.ioa.main.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;

import app.colors.LayoutRes2;
import ids.ImageTextButtonStyleable;
import app.colors.ViewIds;

public class ImageTextButton extends LinearLayout {
    /**
     * These child references are resolved by findViewById in the constructor from the inflated
     * layout's ids.
     */
    public TextView operationButton;
    public TextView textView;
    public ImageView imageView;
    public ProgressBar loadingView;

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(LayoutRes2.layout_custom_round_button, this);

        textView = findViewById(ViewIds.itbtn_text);
        loadingView = findViewById(ViewIds.itbtn_loading_icon);
        imageView = findViewById(ViewIds.itbtn_image);
        operationButton = findViewById(ViewIds.operation_button);

        // Every attribute is copied into a local before any is used, because the TypedArray is
        // released by recycle just below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ImageTextButtonStyleable.ImageTextButton, 0, 0);

        // get attr value from layout xml
        String text = typedArray.getString(ImageTextButtonStyleable.ImageTextButton_itbtn_text);
        ColorStateList color = typedArray.getColorStateList(ImageTextButtonStyleable.ImageTextButton_itbtn_color);
        int radius = typedArray.getDimensionPixelSize(ImageTextButtonStyleable.ImageTextButton_itbtn_radius, 0);
        int image = typedArray.getResourceId(ImageTextButtonStyleable.ImageTextButton_itbtn_image, 0);
        boolean loading = typedArray.getBoolean(ImageTextButtonStyleable.ImageTextButton_itbtn_loading, false);
        // If the attribute is absent this yields 0, which leaves the layout's own text size in
        // place.
        float textSize = typedArray.getDimensionPixelSize(ImageTextButtonStyleable.ImageTextButton_itbtn_testSize, 0);
        ColorStateList textColor = typedArray.getColorStateList(ImageTextButtonStyleable.ImageTextButton_itbtn_textColor);
        String operation = typedArray.getString(ImageTextButtonStyleable.ImageTextButton_itobtn_text);

        typedArray.recycle();

        // set text and image icon
        applyImageResource(image, loading);
        textView.setText(text);
        textView.setTextColor(textColor);
        // Only a positive size is applied, in raw pixels, since getDimensionPixelSize has already
        // converted the attribute.
        if (textSize > 0){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        setOperBtn(operation);
        // This runs after the text size is set, so the spinner is sized from the final line
        // height.
        setLoading(loading);

        // bg and radius
        GradientDrawable drawable = new GradientDrawable();
        // The background fills with the color state list and rounds its corners by radius. A
        // radius of 0 gives square corners.
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }

    /**
     * These adapters let layouts set these attributes through data binding. Each one forwards to
     * the matching private setter.
     */
    @BindingAdapter(value = {"itbtn_image"})
    public static void bindImage(ImageTextButton button, @DrawableRes int image) {
        button.setImage(image);
    }

    @BindingAdapter(value = {"itbtn_loading"})
    public static void bindLoading(ImageTextButton button, boolean loading) {
        button.setLoading(loading);
    }

    @BindingAdapter(value = {"itbtn_text"})
    public static void bindText(ImageTextButton button, String text) {
        button.setText(text);
    }
    @BindingAdapter(value = {"itobtn_text"})
    public static void bindOperBtn(ImageTextButton button, String text) {
        button.setOperBtn(text);
    }

    /**
     * Loading is always passed as false here, so a nonzero resource is applied even while the
     * spinner shows. Visibility is left to setLoading.
     */
    private void setImage(int image) {
        applyImageResource(image, false);
    }

    private void setLoading(boolean loading) {
        // The spinner becomes a square equal to the text line height; a 48 px line height gives
        // 48x48.
        int size = textView.getLineHeight();
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        if (loading) {
            loadingView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        } else {
            loadingView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty text hides the secondary button. Any other text shows it with that label.
     */
    private void setOperBtn(String text) {
        if (TextUtils.isEmpty(text)){
            operationButton.setVisibility(GONE);
        }else {
            operationButton.setVisibility(VISIBLE);
            operationButton.setText(text);
        }
    }

    private void setText(String text) {
        textView.setText(text);
    }

    /**
     * A resource of 0, or loading set to true, leaves the icon unchanged. Otherwise the icon is
     * resized to a square of the line height and the resource is set as its background, not its
     * image source.
     */
    public final void applyImageResource(int image, boolean loading) {
        if (image != 0 && !loading) {
            int size = textView.getLineHeight();
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setBackgroundResource(image);
        }
    }

    /**
     * This only delegates to the superclass, so this method does not change the enabled state of
     * the child views.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
