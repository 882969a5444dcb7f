/*
 * A LinearLayout made square by measuring with the height spec in both directions, so the width
 * follows the height rather than the height following the width.
 */
package com.tencent.assistant.impl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 保持宽高相等正方形布局
 */
public class SquareLayout extends LinearLayout {
    public SquareLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
