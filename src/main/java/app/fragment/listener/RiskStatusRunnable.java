/*
 * Switches the main fragment's status card to the risk card through IoaCardHelper, then refreshes
 * whether the purchase view is shown.
 */
package app.fragment.listener;

import com.tencent.ioa.main.ui.fragment.MainFragment;

import app.home.IoaCardHelper;
import app.settings2.AccelerationState;

public class RiskStatusRunnable implements Runnable {
    public final MainFragment fragment;

    public RiskStatusRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        IoaCardHelper.switchCard(AccelerationState.RiskLevel.RISK, fragment.mainViewModel, fragment);
        fragment.updatePurchaseVisibility();
    }
}
