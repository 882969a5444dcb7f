/*
 * Abstract data-binding type for a diagnosis layout with a title bar, a refreshable recycler list,
 * start, retry and send-log buttons, and the layouts that group them. The constructor receives
 * every looked-up view by position and keeps seven of them as public final fields for callers to
 * use directly.
 */
package com.tencent.ioa.impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.main.ui.view.AMSwipeRefreshAndRecyclerView;
import com.tencent.temm.basemodule.ui.widget.TitleBarView;

public abstract class FragmentDiagnosisBinding extends ViewDataBinding {
  @NonNull
  public final Button againBtn;

  @NonNull
  public final Button diagBtn;

  @NonNull
  public final AMSwipeRefreshAndRecyclerView diagRecycler;

  @NonNull
  public final Button sendLogBtn;

  @NonNull
  public final TitleBarView headerTitle;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final RelativeLayout startDiagnoseLayout;

  /**
   * Only position links each argument to its parameter, so this order must match the casts in the
   * implementing constructor; swapping two buttons here would swap their fields silently.
   */
  public FragmentDiagnosisBinding(Object _bindingComponent, View _root, int
      _localFieldCount, Button againBtn, Button diagBtn, TextView diagDetail, ImageView diagIcon,
      AMSwipeRefreshAndRecyclerView diagRecycler, Button sendLogBtn, TextView diagTitle,
      NestedScrollView diagnosisScrollView, TitleBarView headerTitle, LinearLayout bottomBtnLayout,
      RelativeLayout startDiagnoseLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.againBtn = againBtn;
    this.diagBtn = diagBtn;
    this.diagRecycler = diagRecycler;
    this.sendLogBtn = sendLogBtn;
    this.headerTitle = headerTitle;
    this.bottomBtnLayout = bottomBtnLayout;
    this.startDiagnoseLayout = startDiagnoseLayout;
  }
}
