/*
 * Starts the QR scanner from the home header through the LoginView service, but only while the
 * fragment still reports a live activity.
 */
package app.home;

import android.view.View;

import com.tencent.ioa.impl.databinding.FragmentMainBinding;
import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginView;
import app.log.AppLogger;

/**
 * Header scan button: opens the QR scanner. Its result comes back to MainFragment's
 * onActivityResult with request code 101 (token binding or desktop login).
 */
public final class ScanClickListener implements View.OnClickListener {
    public final FragmentMainBinding binding;
    public final MainFragmentViewModel viewModel;
    public final MainFragment fragment;

    public ScanClickListener(FragmentMainBinding binding, MainFragmentViewModel viewModel, MainFragment fragment) {
        this.binding = binding;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive after the fragment reports its activity gone are dropped, so no scanner
        // is started from a closed screen.
        if (fragment.isActivityGone()) {
            return;
        }
        AppLogger.info(HomeTags.tag, "单击头部扫一扫按钮");
        // The service is looked up on the application context. 101 must match the request code
        // that MainFragment's onActivityResult checks, or the scan result is not handled.
        ServiceManager.with(ContextHolder.application).getService(LoginView.class)
                .startActivityForResult(fragment.getActivity(), 101);
    }
}
