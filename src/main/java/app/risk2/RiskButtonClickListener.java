/*
 * Handles a risk-card button click by calling solve on the ScanInfo's scan type with the context
 * of the fragment held by the adapter's listener.
 */
package app.risk2;

import android.view.View;

import com.tencent.ioa.main.ui.adapter.MainFragmentRiskCardAdpter;

import antivirus.config.ScanInfo;
import app.home.RiskCardListener;

/**
 * 风险卡片按钮的点击事件
 */
public class RiskButtonClickListener implements View.OnClickListener {
    public final ScanInfo controller;
    public final MainFragmentRiskCardAdpter.ViewHolderWithButton holder;//风险卡片列表的view holder

    public RiskButtonClickListener(MainFragmentRiskCardAdpter.ViewHolderWithButton holder, ScanInfo controller) {
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // 只有适配器设置了监听器时才处理点击
        if (null != holder.adapter.listener) {
            // The cast means an adapter listener of any other type throws ClassCastException on
            // click.
            RiskCardListener listener = (RiskCardListener) holder.adapter.listener;
            controller.scanType.solve(listener.fragment.getContext());
        }
    }
}
