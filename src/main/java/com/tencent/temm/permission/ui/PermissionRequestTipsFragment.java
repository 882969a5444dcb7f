/*
 * Abstract fragment counterpart of the tips activity. It creates a PermissionRequestPresenter in
 * onCreate, builds its content view from the presenter, and forwards activity results and
 * permission results to it. Cleanup happens in onDestroyView rather than onDestroy, so the
 * presenter outlives a destroyed view and is reused when the view is recreated.
 */
package com.tencent.temm.permission.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.PermissionRequestPresenter;

import com.tencent.temm.basemodule.ui.base.BaseFragment;

public abstract class PermissionRequestTipsFragment extends BaseFragment {
    public PermissionRequestPresenter tipsHelper;

    @Override
    public View createContentView() {
        return tipsHelper.createRequestView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionRequestPresenter permissionRequestPresenter = tipsHelper;
        getActivity();
        permissionRequestPresenter.tipController.handleActivityResult();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        tipsHelper = new PermissionRequestPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PermissionRequestPresenter permissionRequestPresenter = tipsHelper;
        View view = permissionRequestPresenter.requestView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // This runs on every view teardown; clearing the handler's queue keeps posted presenter
        // work from touching a view that no longer exists.
        permissionRequestPresenter.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // getActivity() returns null while the fragment is detached, and that null is passed
        // straight to the presenter.
        PermissionRequestPresenter permissionRequestPresenter = tipsHelper;
        permissionRequestPresenter.onRequestPermissionsResult(getActivity(), requestCode,
            grantResults);
    }
}
