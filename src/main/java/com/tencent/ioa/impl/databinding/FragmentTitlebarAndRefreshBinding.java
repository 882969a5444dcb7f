/*
 * Abstract data-binding type for a layout made of a title bar, a title text and a refreshable
 * recycler list, each kept as a public final field for callers to use directly.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.view.AMSwipeRefreshAndRecyclerView;
import com.tencent.temm.basemodule.ui.widget.TitleBarView;

public abstract class FragmentTitlebarAndRefreshBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AMSwipeRefreshAndRecyclerView refreshRecycler;

  /**
   * Subclasses must pass these three views in this order, since only position links each argument
   * to its field.
   */
  public FragmentTitlebarAndRefreshBinding(Object _bindingComponent, View _root, int
      _localFieldCount, TitleBarView titleBar, TextView titleText,
      AMSwipeRefreshAndRecyclerView refreshRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.refreshRecycler = refreshRecycler;
  }
}
