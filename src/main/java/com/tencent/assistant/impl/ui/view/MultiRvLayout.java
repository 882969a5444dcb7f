/*
 * A LinearLayout that declares itself a NestedScrollingChild and always reports nested scrolling
 * as enabled, whatever setNestedScrollingEnabled was given.
 */
package com.tencent.assistant.impl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;

public class MultiRvLayout extends LinearLayout implements NestedScrollingChild {
    public MultiRvLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return true;
    }
}
