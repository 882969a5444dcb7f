/*
 * Abstract progress indicator view, a FrameLayout subclass whose implementations report their own
 * LinearLayout parameters and show a progress value.
 */
package com.tencent.tmf.sysweb.api.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbsIndicatorView extends FrameLayout {

  public AbsIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 获取LayoutParams
   *
   * @return LayoutParams
   */
  public abstract LinearLayout.LayoutParams getIndicatorLayoutParams();

  /**
   * Receives the progress value; its range is left to each subclass.
   */
  public abstract void setProgress(int progress);

}
