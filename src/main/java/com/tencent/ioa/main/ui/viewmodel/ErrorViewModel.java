/*
 * A plain holder for an error screen's title, message, icon and click callback. The constructor
 * fills it once, and ErrorView's binding reads it.
 */
package com.tencent.ioa.main.ui.viewmodel;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.ViewModel;

public class ErrorViewModel extends ViewModel {
    public String title;
    public String message;
    public Drawable icon;
    public View.OnClickListener clickListener;

    public ErrorViewModel(String title, String message, Drawable icon, View.OnClickListener clickListener) {
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.clickListener = clickListener;
    }
}
