/*
 * Abstract data-binding type for a layout with IP and port input fields, a scan control, and next
 * and feedback buttons.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentCompanyBinding extends ViewDataBinding {
  /**
   * Views arrive by position, so this parameter order must match the casts in the implementing
   * constructor, or a view lands in the wrong parameter.
   */
  public FragmentCompanyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content, TextView errorTipsView, TextView feedbackBtn, LinearLayout ipBox,
      EditText ipEditView, Button nextBt, LinearLayout phone, LinearLayout portBox,
      EditText portEditView, ImageView scanIcon, TextView scanQrcodeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
