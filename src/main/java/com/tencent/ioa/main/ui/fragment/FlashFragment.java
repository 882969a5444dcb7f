/*
 * Shows a full-screen splash layout, then after a delay hands off to the main UI through
 * MainUiService, passing along this fragment's arguments. f() creates a main-looper handler, sets
 * the fullscreen window flag, inflates the layout and schedules message 1 after splashDelayMillis.
 * When that message arrives, jumpToLogin shortens the shared delay and jumps. A permission result
 * with request code 1000 schedules the same jump 2000 ms later. onDestroy clears every pending
 * message and runnable, so no jump fires after the fragment is gone.
 */
package com.tencent.ioa.main.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.tencent.temm.basemodule.ui.base.LazyLoadFragment;

import app.auth2.MainUiService;

import app.colors.LayoutRes2;

public class FlashFragment extends LazyLoadFragment {
    /**
     * Created in f() and set to null in onDestroy once its queue has been emptied.
     */
    public Handler handler = null;
    /**
     * Static, so every instance in the process shares it: it starts at 2000 ms and jumpToLogin
     * lowers it to 1000, so only the first splash waits two seconds.
     */
    public static int splashDelayMillis = 2000;

    @Override
    public View f() {
        // The handler is tied to the main looper, so the delayed jump runs on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only code 1, which f() schedules, triggers the jump; any other code is
                    // ignored.
                    case 1: {
                        jumpToLogin();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        try {
            // Any failure is swallowed, for example a null getActivity(), so the layout is still
            // inflated and the jump is still scheduled.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Throwable e) {
            // do nothing
        }

        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.fragment_flash, null);
        // The static value is read when the message is scheduled, so lowering it in jumpToLogin
        // affects only later splashes.
        handler.sendEmptyMessageDelayed(1, splashDelayMillis);
        return view;
    }

    @Override
    public QMUIFragment.c_2 i() {
        return new QMUIFragment.c_2(0, 0, 0, 0);
    }

    private void jumpToLogin() {
        // Later instances now wait 1000 ms instead of 2000.
        splashDelayMillis = 1000;
        Bundle bundle = getArguments();
        MainUiService.InstanceHolder.instance.jumpToMain(getActivity(), bundle);
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes all pending messages and runnables, both the delayed message 1
            // and the runnable posted for request code 1000.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = getArguments();
                    MainUiService.InstanceHolder.instance.jumpToMain(getActivity(), bundle);
                }
            },2000);
        }
    }

    @Override
    public void e() {
        try {
            // Any exception from the inherited e() is ignored.
            super.e();
        }catch (Exception e) {
            //ignore
        }
    }
}
