/*
 * Abstract data-binding type for the main screen layout. It exposes two card layouts, a bottom
 * card container and the nested binding of an included header, and it holds the view model that
 * drives them. Subclasses push a new view model into the views through setViewModel.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomCardManager;

  @NonNull
  public final LayoutMainHeaderBinding headerBinding;

  @NonNull
  public final LinearLayout firstCardLayout;

  @NonNull
  public final LinearLayout secondCardLayout;

  /**
   * Read by the implementation's executeBindings. When it is null, both cards end up GONE and the
   * header receives null values.
   */
  @Bindable
  public MainFragmentViewModel viewModel;

  public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomCardManager, LayoutMainHeaderBinding headerBinding,
      LinearLayout firstCardLayout, LinearLayout secondCardLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomCardManager = bottomCardManager;
    this.headerBinding = headerBinding;
    this.firstCardLayout = firstCardLayout;
    this.secondCardLayout = secondCardLayout;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind, so views update on the
   * next binding pass rather than at once.
   */
  public abstract void setViewModel(@Nullable MainFragmentViewModel viewModel);
}
