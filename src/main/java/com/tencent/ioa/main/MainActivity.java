/*
 * Decides which fragment the activity shows when the parent asks it to open the requested one. An
 * intent that names a fragment is left to the parent. Otherwise, the first call in the process
 * opens FlashFragment with login parameters taken from the intent. Later calls jump to the main
 * screen through MainUiService, unless a MainFragment is already current.
 */
package com.tencent.ioa.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ioa.main.ui.fragment.FlashFragment;
import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.temm.basemodule.ui.base.ContainerFragmentActivity;

import app.auth2.CommonUtils;

import app.auth2.MainUiService;

import res.AnimIds;

import app.colors.ViewIds;

public class MainActivity extends ContainerFragmentActivity {

    /**
     * Static, so it is shared by every instance and stays false for the rest of the process once
     * the splash has been requested.
     */
    public static boolean isFirstLaunch = true;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public int getLayoutId() {
        return ViewIds.main_activity;
    }

    @Override
    public void openRequestedFragment() {
        Intent requestedIntent = getIntent();
        // 待打开的fragment有指定打开的，那么调用父类的打开
        if (requestedIntent != null && !TextUtils.isEmpty(requestedIntent.getStringExtra("key_fragment_name"))) {
            super.openRequestedFragment();
            return;
        }

        // A missing launch intent is replaced by an empty one, so the extras below have an intent
        // to go into.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        //第一次启动跳转闪屏页
        if (isFirstLaunch) {
            intent.putExtra("key_fragment_name", FlashFragment.class.getName());
            Bundle jumpParam = new Bundle();
            jumpParam.putBoolean("key_need_check_repeat", true);
            jumpParam.putBoolean("key_add_to_back_stack", false);
            // Cleared before the fragment opens, so the splash is requested at most once per
            // process.
            isFirstLaunch = false;
            intent.putExtra("key_jump_param", jumpParam);
            intent.putExtra("key_frag_param", CommonUtils.parseSsoLoginParams(getIntent()));
            // setIntent makes the rewritten intent the one getIntent returns when the parent opens
            // the fragment.
            setIntent(intent);
            super.openRequestedFragment();
        } else if (!(getCurrentFragment() instanceof MainFragment)) {
            Bundle fragParam = CommonUtils.parseSsoLoginParams(getIntent());
            MainUiService.InstanceHolder.instance.jumpToMain(this, fragParam);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Any Throwable from the parent's onCreate is printed and swallowed, so the transition
            // below is still applied.
            super.onCreate(savedInstanceState);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        overridePendingTransition(AnimIds.flash_scale_enter, AnimIds.flash_scale_exit);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
