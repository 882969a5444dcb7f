/*
 * Declares the view handles of a dialog layout with a title, a content text and two buttons, plus
 * four bindable strings. An implementing class stores each string and turns it into text and
 * visibility on the matching view.
 */
package com.tencent.temm.mummodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCustomDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView titleView;

  /**
   * The m-prefixed fields hold the last value passed to the matching setter, and the
   * implementation reads them when it rebinds.
   */
  @Bindable
  public String mConfirmText;

  @Bindable
  public String mCancelText;

  @Bindable
  public String mTitleText;

  @Bindable
  public String mContentText;

  /**
   * _localFieldCount is the number of observables the implementation watches; the dialog
   * implementation passes 0.
   */
  public LayoutCustomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, Button cancelButton, TextView contentView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.contentView = contentView;
    this.titleView = titleView;
  }

  public abstract void setConfirmText(@Nullable String confirmText);

  public abstract void setCancelText(@Nullable String cancelText);

  public abstract void setContentText(@Nullable String contentText);

  public abstract void setTitleText(@Nullable String titleText);
}
