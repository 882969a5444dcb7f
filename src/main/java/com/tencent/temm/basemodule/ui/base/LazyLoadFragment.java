/*
 * Fragment base that calls onLazyLoad once its activity is created and again each time it becomes
 * visible, never while it has no view or is hidden. dataLoaded is set after each load but does not
 * stop later ones.
 */
package com.tencent.temm.basemodule.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 延迟加载的fragment基类；
 */
public abstract class LazyLoadFragment extends BaseFragment {

    public boolean viewCreated = false;
    public boolean dataLoaded = false;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewCreated = true;
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both flags reset with the view, so a later view creation loads afresh.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        loadIfVisible();
    }

    public final void loadIfVisible() {

        // Before onActivityCreated, or after onDestroyView, nothing loads.
        if (!viewCreated) {
            return;
        }
        if (isHidden()) {

            if (dataLoaded) {
            } else {
            }
            return;
        }
        onLazyLoad();
        dataLoaded = true;
    }

    public abstract void onLazyLoad();
}
