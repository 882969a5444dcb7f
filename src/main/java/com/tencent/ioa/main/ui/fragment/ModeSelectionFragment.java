/*
 * Offers two choices, safe mode or manual mode, saves the choice for the current user and then
 * opens the main page. l() wires both choice views to onClick and places two images with top
 * margins proportional to the screen height. applySelectedMode shows a toast for the chosen mode
 * and reads the user's uid from the LoginView service. It then stores the mode and a per-user flag
 * in LocalStore and calls MainUiService.openMainPage.
 */
package com.tencent.ioa.main.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.temm.basemodule.ui.base.BaseFragment;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginView;
import app.auth2.MainUiService;

import enums.LocalStore;

import app.colors.LayoutRes2;
import app.colors.StringRes;
import app.colors.ViewIds;

public class ModeSelectionFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public View f() {
        return LayoutInflater.from(getActivity()).inflate(LayoutRes2.fragment_mode_selection, null);
    }

    @Override
    public void l(@NonNull View view) {
        view.findViewById(ViewIds.safe_mode).setOnClickListener(this);
        view.findViewById(ViewIds.manual_model).setOnClickListener(this);
        // 按屏幕高度计算图片位置
        RelativeLayout.LayoutParams paramIoaImg = (RelativeLayout.LayoutParams) ((ImageView) view.findViewById(ViewIds.safe_mode_ioa_icon)).getLayoutParams();
        RelativeLayout.LayoutParams paramSelectWordImg = (RelativeLayout.LayoutParams) ((ImageView) view.findViewById(ViewIds.safe_mode_welcome_ioa)).getLayoutParams();
        Context mContext = getContext();
        int mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // On Xiaomi devices where the global setting force_fsg_nav_bar is nonzero, the system
        // navigation_bar_height dimension is added to the height used for layout.
        if (Build.MANUFACTURER.toLowerCase().equals("xiaomi")
                && Settings.Global.getInt(mContext.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            final int identifier = mContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is not found, so only a positive id is
            // looked up.
            if (identifier > 0) {
                mScreenHeight += mContext.getResources().getDimensionPixelSize(identifier);
            } else {
                mScreenHeight += -1;
            }
        }
        // The margins are 109/780 and 295/780 of the height, with integer division. Example: a
        // height of 1560 px gives 218 px and 590 px.
        paramIoaImg.topMargin = mScreenHeight * 109 / 780;
        paramSelectWordImg.topMargin = mScreenHeight * 295 / 780;
    }

    public final void applySelectedMode(boolean isSafeModel) {
        Toast.makeText(ContextHolder.context, getString(isSafeModel ? StringRes.select_safe_mode_tip : StringRes.select_manual_mode_tip),
                Toast.LENGTH_SHORT).show();
        // This uid keys both values written below.
        String openId = ServiceManager.with(getContext().getApplicationContext()).getService(LoginView.class).getUserInfo().uid;
        LocalStore.Holder.INSTANCE.setSafeMode(openId, isSafeModel);
        // The key is a fixed prefix plus the uid, so each user has a separate flag; choosing a
        // mode sets it to false.
        LocalStore.Holder.INSTANCE.prefs.putBoolean("KEY_S_M_S_UI_P_" + openId, false);
        MainUiService.InstanceHolder.instance.openMainPage(ContextHolder.context);
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        // Clicks from any other view id are ignored.
        if (itemId == ViewIds.safe_mode) {
            applySelectedMode(true);
        } else if (itemId == ViewIds.manual_model) {
            applySelectedMode(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void e() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
