/*
 * Posted by the NGN state observer after a failed configuration fetch. It fills the view model's
 * fail texts with the load-failure and retry strings, then shows the fail card.
 */
package app.fragment.listener;

import com.tencent.tmf.android.application.ContextHolder;

import app.home.IoaCardHelper;
import app.settings2.AccelerationState;
import app.colors.StringRes;

public class SdpConfigFailRunnable implements Runnable {
    public final NgnStateObserver owner;

    public SdpConfigFailRunnable(NgnStateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The strings are read from the application context held in ContextHolder rather than from
        // the fragment.
        owner.fragment.mainViewModel.failTexts.getValue().primaryText.set(ContextHolder.context.getResources().getString(StringRes.loading_sdp_config_fail));
        owner.fragment.mainViewModel.failTexts.getValue().secondaryText.set(ContextHolder.context.getResources().getString(StringRes.retry));
        IoaCardHelper.switchCard(AccelerationState.RiskLevel.FAIL,
                owner.fragment.mainViewModel,
                owner.fragment);
    }
}
