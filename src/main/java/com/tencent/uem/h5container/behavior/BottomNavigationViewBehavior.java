/*
 * Attaches a child view to the bottom of a CoordinatorLayout and moves it in step with the scroll
 * of an AppBarLayout sibling. layoutDependsOn ties the child to any AppBarLayout, and
 * onLayoutChild places the child at the bottom through its top margin. onDependentViewChanged then
 * sets the child's translation each time the app bar moves.
 */
package com.tencent.uem.h5container.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class BottomNavigationViewBehavior
        extends CoordinatorLayout.Behavior<View> {
    public BottomNavigationViewBehavior() {
    }

    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The app bar's layout params must carry an AppBarLayout.Behavior, or a subclass of it,
        // for this cast and the offset call below.
        AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        // For example, with a 100px bar, a 200px app bar and an offset of -50, the translation is
        // -(100 * -50 / 200) = 25, so the bar moves down 25px; the integer division truncates.
        int offset = appBarBehavior.getTopAndBottomOffset();
        // Slide the bottom bar out in proportion to how far the app bar has scrolled
        ViewCompat.setTranslationY(child, -(child.getMeasuredHeight() * offset / dependency.getMeasuredHeight()));
        // Returns false because only the translation changes, not the child's size or layout
        // position.
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = parent.getMeasuredHeight() - child.getMeasuredHeight();
        // The top margin set above equals the parent height minus the child height, for example
        // 800 - 100 = 700, which puts the child at the bottom before the default layout runs.
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
