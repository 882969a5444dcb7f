/*
 * Applies a finished system scan to SystemRiskActivity. It swaps the adapter's item list, picks
 * the header background, and hides the scanning animation and view that ScanStateUpdater shows.
 */
package app.risk;

import android.view.View;

import com.tencent.temm.basemodule.ui.recyclerview.CommonAdapter;
import com.tencent.temm.mtd.ui.system.SystemRiskActivity;

import app.res2.DrawableIds;

import java.util.List;

public class RiskListUpdater implements Runnable {

    public final SystemRiskActivity activity;
    public final List items;
    public final int headerType;

    public RiskListUpdater(SystemRiskActivity activity, List items, int headerType) {
        this.activity = activity;
        this.items = items;
        this.headerType = headerType;
    }

    @Override
    public void run() {
        // 直接修改CommonAdapter的items
        CommonAdapter commonAdapter = activity.adapter;
        commonAdapter.items = items;
        commonAdapter.notifyDataSetChanged();

        // 切换 header 渐变背景
        int bgRes = (headerType == 0) ? DrawableIds.header_safe_gradual_bg : DrawableIds.header_risk_gradual_bg;
        // headerType holds the risk count from SystemRiskScanner: 0 picks the safe gradient, and
        // any other value, such as 2, picks the risk gradient.
        activity.mainView.setBackgroundResource(bgRes);

        activity.scanningAnim.setVisibility(View.GONE);
        activity.scanningAnim.cancelAnimation();

        activity.scanningView.setVisibility(View.GONE);
    }
}
