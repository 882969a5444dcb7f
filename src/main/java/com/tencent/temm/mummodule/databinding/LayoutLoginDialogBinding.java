/*
 * Declares the view handles of a login dialog layout: a title, a message and three buttons
 * (positive, negative, neutral), plus five bindable strings. An implementing class stores each
 * string and shows or hides the matching view from it.
 */
package com.tencent.temm.mummodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutLoginDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button neutralButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  /**
   * The m-prefixed fields keep the last value passed to the matching setter. The implementation
   * reads them on each rebind and hides any view whose string is null or empty.
   */
  @Bindable
  public String mPositiveText;

  @Bindable
  public String mNegativeText;

  @Bindable
  public String mMessageText;

  @Bindable
  public String mNeutralText;

  @Bindable
  public String mTitleText;

  /**
   * The view arguments are stored as given, and _localFieldCount goes to ViewDataBinding; the
   * implementation passes 0 because it watches no observables.
   */
  public LayoutLoginDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button neutralButton, Button positiveButton, Button negativeButton, TextView titleView,
      TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.neutralButton = neutralButton;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  public abstract void setPositiveText(@Nullable String positiveText);

  public abstract void setNegativeText(@Nullable String negativeText);

  public abstract void setMessageText(@Nullable String messageText);

  public abstract void setNeutralText(@Nullable String neutralText);

  public abstract void setTitleText(@Nullable String titleText);
}
