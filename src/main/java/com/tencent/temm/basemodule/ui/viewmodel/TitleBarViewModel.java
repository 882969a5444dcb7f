/*
 * Holds what a title bar binds to: a title, a left icon with its click handler, and an optional
 * right side with its own handler. Only the title is wrapped in ObservableField; the other fields
 * are plain. The right side is given either as text or as an icon, depending on which
 * five-argument constructor is used.
 */
package com.tencent.temm.basemodule.ui.viewmodel;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class TitleBarViewModel extends ViewModel {

    public ObservableField<String> title;
    public Drawable icon;
    public View.OnClickListener clickListener;
    public Drawable rightIcon;
    public String rightText;
    public View.OnClickListener rightClickListener;

    public TitleBarViewModel(String title, Drawable icon, View.OnClickListener clickListener) {
        this.title = new ObservableField<>(title);
        this.clickListener = clickListener;
        this.icon = icon;
    }

    public TitleBarViewModel(String title, Drawable icon, View.OnClickListener clickListener,
                             String rightTitle, View.OnClickListener rightClickListener) {
        // Both extended constructors delegate here first and then fill in only their own
        // right-side fields. The right-side field they don't use stays null.
        this(title, icon, clickListener);
        this.rightText = rightTitle;
        this.rightClickListener = rightClickListener;
    }

    public TitleBarViewModel(String title, Drawable icon, View.OnClickListener clickListener,
                             Drawable rightIcon, View.OnClickListener rightClickListener) {
        this(title, icon, clickListener);
        this.rightIcon = rightIcon;
        this.rightClickListener = rightClickListener;
    }
}
