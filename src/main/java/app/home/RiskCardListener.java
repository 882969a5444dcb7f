/*
 * Callback object given to the risk card's adapter in jumpToRiskCard; it holds the fragment and
 * defines no methods.
 */
package app.home;

import com.tencent.ioa.main.ui.adapter.MainFragmentRiskCardAdpter;
import com.tencent.ioa.main.ui.fragment.MainFragment;

public final class RiskCardListener implements MainFragmentRiskCardAdpter.RiskCardCallback {
    public final MainFragment fragment;

    public RiskCardListener(MainFragment fragment) {
        this.fragment = fragment;

    }
}
