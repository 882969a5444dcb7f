/*
 * Runs on the fragment's handler after a successful NGN configuration fetch and picks the card to
 * show. When the acceleration state's checking flag is set, it shows the safe card unless the risk
 * level is already RISK. When the flag is clear, it fills the fail texts with the
 * empty-configuration message and shows the fail card.
 */
package app.fragment.listener;

import com.tencent.tmf.android.application.ContextHolder;

import app.home.IoaCardHelper;
import app.log.AppLogger;
import app.settings2.AccelerationState;
import app.colors.StringRes;

public class SdpConfigSuccessRunnable implements Runnable {
    public final NgnStateObserver owner;

    public SdpConfigSuccessRunnable(NgnStateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.mainViewModel.accelerationState.getValue().checking.get()) {
            AppLogger.info("Main_MainFragment", "NGN配置信息正常");
            // A RISK level is kept, so a successful fetch does not replace a risk card with the
            // safe card.
            if (owner.fragment.mainViewModel.accelerationState.getValue().riskLevel.getValue() != AccelerationState.RiskLevel.RISK) {
                IoaCardHelper.switchCard(AccelerationState.RiskLevel.SAFE,
                        owner.fragment.mainViewModel,
                        owner.fragment);
            }
        } else {
            AppLogger.info("Main_MainFragment", "NGN配置信息为空");
            owner.fragment.mainViewModel.failTexts.getValue().primaryText.set(ContextHolder.context.getResources().getString(StringRes.loading_sdp_config_empty));
            // The secondary text is cleared, so no retry hint is shown for an empty configuration.
            owner.fragment.mainViewModel.failTexts.getValue().secondaryText.set("");
            IoaCardHelper.switchCard(AccelerationState.RiskLevel.FAIL,
                    owner.fragment.mainViewModel,
                    owner.fragment);
        }
    }
}
