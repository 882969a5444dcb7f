/*
 * Splits building a login page into createView, then initData, run in that order by the f
 * override.
 */
package com.tencent.temm.mummodule.login.v1.view.fragment;

import android.view.View;

import com.tencent.temm.basemodule.ui.base.BaseFragment;

/**
 * Base of the login pages: the page builds its view in createView, then fills it in initData.
 */
public abstract class LoginBaseFragment extends BaseFragment {

    @Override
    public View f() {
        View view = createView();
        // Runs after createView so initData can fill views that already exist.
        initData();
        return view;
    }

    public abstract View createView();

    public void initData() {
    }
}
