/*
 * Singleton debug assistant that, when switched on, adds a translucent, unfocusable bar 50 dp high
 * to the window manager of the current activity. The bar's entries are filled from NAMES, and each
 * tap opens the PAGES fragment at the same index in a container activity. funcView remembers the
 * bar, so a second open() while it is still attached adds nothing. The bar's vertical offset comes
 * from the saved drag position, so it reappears where it was left.
 */
package com.tencent.assistant.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.tencent.assistant.impl.ui.fragment.BaseInfoFragment;
import com.tencent.assistant.impl.ui.fragment.CrashFragment;
import com.tencent.assistant.impl.ui.fragment.NetFragment;
import com.tencent.assistant.impl.ui.view.FuncView;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.tmf.android.application.ContextHolder;

import app.vpn.service.LogHub;
import base.BaseFragment;
import license2.LicenseManager;
import lifecycle2.ActivityHolder;
import panel.HighAvailService;
import ui.common.ContainerNavigator;

/**
 * The debug assistant. It is open only when the build's debug flag says so (InitManager sets it);
 * then open() lays its function bar over the current activity, whose entries show the base info,
 * the crash logs and the recorded requests.
 */
public class Assistant {
    private static final Assistant INSTANCE = new Assistant();
    /**
     * Indexed together with NAMES: entry i of the bar opens PAGES[i], so both arrays must keep the
     * same order and length.
     */
    private static final Class<?>[] PAGES = {BaseInfoFragment.class, CrashFragment.class, NetFragment.class};
    private static final String[] NAMES = {"基础信息", "崩溃日志", "网络请求"};

    /**
     * Volatile so that a switch made on one thread is seen by open() on another.
     */
    private volatile boolean open;
    public int netLibType;
    public FuncView funcView;

    public static Assistant get() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setUseNetLibType(int type) {
        this.netLibType = type;
    }

    public Context getContext() {
        return ContextHolder.context;
    }

    public LicenseManager getBaseInfoService() {
        return LicenseManager.Holder.instance;
    }

    /** Shows the function bar over the current activity; does nothing while the assistant is off. */
    public void open() {
        if (!open) {
            Log.i("Assistant", "开关状态关闭，不打开调试助手");
            return;
        }
        final Activity activity = ActivityHolder.Holder.instance.getActivity();
        // No bar for a missing or finishing activity, nor a second one while the previous bar is
        // still attached; once that bar is no longer attached, a new one can be made.
        if (activity == null || activity.isFinishing() || (funcView != null && ViewCompat.isAttachedToWindow(funcView))) {
            return;
        }
        FuncView view = new FuncView(activity);
        for (String name : NAMES) {
            view.adapter.items.add(new HighAvailService(name));
        }
        view.setOnItemClickListener(new FuncView.OnItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                ContainerNavigator.startContainerActivity(activity, CommonFragmentActivity.class,
                        PAGES[position].getName(), null, BaseFragment.pageJumpParam());
                return false;
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Starts at the top edge unless a drag offset was saved under key_internal_drag_y; the
        // float is truncated to whole pixels.
        params.y = (int) LogHub.DeviceHelpers.DeviceInfo.getPdConfigPrefs().getFloat("key_internal_drag_y", 0f);
        activity.getWindowManager().addView(view, params);
        funcView = view;
    }
}
