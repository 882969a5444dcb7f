/*
 * Base binding type for a dialog layout of plain views; it passes the binding component, root and
 * local field count to ViewDataBinding.
 */
package com.tencent.temm.mummodule.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutMoreMenuDialogBinding extends ViewDataBinding {
  public LayoutMoreMenuDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backButton, TextView changeSetButton, View changeSetLine, TextView aboutView,
      TextView feedbackLogView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
