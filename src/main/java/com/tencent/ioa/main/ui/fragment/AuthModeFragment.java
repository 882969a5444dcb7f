package com.tencent.ioa.main.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.settings2.SecuritySettingsSource;

import app.auth.SessionController;

import app.binding.IntStates;

import app.colors.DrawableIds;
import app.colors.StringRes;

import util.DensityUtils;

import java.util.Objects;

public class AuthModeFragment extends TitleBarAndRefreshFragment {
    public static final int DEFAULT_VALUE = 0;
    public SecuritySettingsSource viewModel;

    /**
     * While this screen is open, the source's secondary lock and check callbacks are attached to
     * the session controller, so lock results refresh this list; onDestroy detaches them again.
     * These two methods must stay paired.
     */
    @Override
    public void l(@NonNull View view) {
        super.l(view);
        this.viewModel = new SecuritySettingsSource();
        this.viewModel.context = getContext();
        this.viewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                AuthModeFragment.this.showList((ArrayListModel) obj);
            }
        });
        SecuritySettingsSource securitySettingsSource = this.viewModel;
        Objects.requireNonNull(securitySettingsSource);
        // The callbacks added here are the same instances, taken from this source, that
        // onDestroy removes, so the add and the removal match.
        SessionController sessionController = ServiceManager.with(ContextHolder.context).getService(SessionController.class);
        sessionController.setOnResultListener(securitySettingsSource.secondaryLockCallback);
        sessionController.addEventListener(securitySettingsSource.secondaryCheckCallback);
        this.viewModel.refresh();
    }

    @Override
    public SwipeRefreshAndRecyclerViewModel createRefreshViewModel() {
        SwipeRefreshAndRecyclerViewModel swipeRefreshAndRecyclerViewModel = new SwipeRefreshAndRecyclerViewModel();
        swipeRefreshAndRecyclerViewModel.icon = getResources().getDrawable(DrawableIds.card_bg);
        swipeRefreshAndRecyclerViewModel.listener = new IntStates(DensityUtils.dpToPx(7), DensityUtils.dpToPx(16), DensityUtils.dpToPx(7), 0);
        return swipeRefreshAndRecyclerViewModel;
    }

    @Override
    public TitleBarViewModel createTitleBarViewModel() {
        return new TitleBarViewModel(getString(StringRes.setting_auth_mode), getResources().getDrawable(DrawableIds.ic_back_dark), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthModeFragment.this.e();
            }
        });
    }

    /**
     * Detaches the callbacks added in l. This relies on l having run, because requireNonNull
     * throws if viewModel was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SecuritySettingsSource securitySettingsSource = this.viewModel;
        Objects.requireNonNull(securitySettingsSource);
        SessionController sessionController = ServiceManager.with(ContextHolder.context).getService(SessionController.class);
        sessionController.removeOnResultListener(securitySettingsSource.secondaryLockCallback);
        sessionController.removeEventListener(securitySettingsSource.secondaryCheckCallback);
        this.viewModel.liveItems.removeObservers(this);
    }

}
