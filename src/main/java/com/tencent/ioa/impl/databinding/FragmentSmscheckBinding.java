/*
 * Abstract data-binding type for a layout with a back header, a title, a phone number tip, an SMS
 * code field with a get-code control and failure text, and a next button.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSmscheckBinding extends ViewDataBinding {
  /**
   * Subclasses pass the looked-up views by position, so this order must match their casts exactly.
   */
  public FragmentSmscheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content, TextView getSmsBtn, ImageView headBackBtn, RelativeLayout headerBack,
      TextView headerTitle, Button nextBt, LinearLayout phone, TextView phoneNumTip,
      EditText smsCode, TextView smsCodeFail) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
