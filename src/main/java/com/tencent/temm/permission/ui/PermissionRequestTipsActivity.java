/*
 * Hosts a PermissionRequestPresenter as a screen. The presenter supplies the content view and
 * receives activity results and permission results. The activity cleans up the presenter when it
 * is destroyed. The presenter is created in onCreate, and every other override dereferences it, so
 * those overrides rely on running after onCreate.
 */
package com.tencent.temm.permission.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.PermissionRequestPresenter;

import com.tencent.temm.basemodule.ui.base.BaseActivity;

public class PermissionRequestTipsActivity extends BaseActivity {
    public PermissionRequestPresenter tipsHelper;

    @Override
    public View createContentView() {
        return tipsHelper.createRequestView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tipsHelper.tipController.handleActivityResult();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        tipsHelper = new PermissionRequestPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionRequestPresenter permissionRequestPresenter = tipsHelper;
        View view = permissionRequestPresenter.requestView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // A null token removes all pending callbacks and messages, so work the presenter already
        // posted cannot run after the activity is gone.
        permissionRequestPresenter.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the request code and the grant results reach the presenter; the permission names
        // are dropped.
        tipsHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
