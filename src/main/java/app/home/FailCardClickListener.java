/*
 * Handles a tap on the fail card's retry button by marking the policy fetch as in progress and
 * queuing a new fetch on the fetcher's handler.
 */
package app.home;

import android.view.View;

import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

import app.log.AppLogger;
import app.ngn.NgnPolicyFetcher;
import app.settings2.AccelerationState;

/**
 * Retry button of the fail card: fetches the gateway policy again. The fetch status goes back to
 * GETTING; the policy listener of MainFragment reports success.
 */
public final class FailCardClickListener implements View.OnClickListener {
    public final MainFragmentViewModel viewModel;

    public FailCardClickListener(MainFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View v) {
        AppLogger.info(HomeTags.tag, "单击失败卡片重试按钮");
        // postValue lets the status change reach observers even from a background thread; the
        // state LiveData must already hold a value, or this line throws.
        viewModel.accelerationState.getValue().fetchStatus.postValue(AccelerationState.FetchStatus.GETTING);
        NgnPolicyFetcher fetcher = NgnPolicyFetcher.InstanceHolder.instance;
        // Removing any queued message 1 first means repeated taps leave one pending fetch instead
        // of several.
        fetcher.handler.removeMessages(1);
        fetcher.handler.sendEmptyMessage(1);
    }
}
