/*
 * Posted to the fragment's list view once scan results are in. It swaps the adapter's items for
 * the built result list, stops and hides the scanning animation and views, and picks the risk or
 * safe header background depending on whether any risk was found.
 */
package app.scan.ui;

import android.view.View;

import com.tencent.temm.basemodule.ui.recyclerview.CommonAdapter;
import com.tencent.temm.mtd.ui.main.MainFragment;

import java.util.List;

import app.res2.DrawableIds;

public class ResultListUpdater implements Runnable {
    public final List items;
    public final int riskCount;
    public final MainFragment fragment;

    public ResultListUpdater(MainFragment fragment, List items, int riskCount) {
        this.fragment = fragment;
        this.items = items;
        this.riskCount = riskCount;
    }

    @Override
    public void run() {
        // Skipped if the fragment has lost its context by the time the post runs.
        if (fragment.isDetached() || fragment.getContext() == null)
            return;
        CommonAdapter adapter = fragment.adapter;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        fragment.scanningAnim.cancelAnimation();
        fragment.scanningAnim.setVisibility(View.GONE);
        fragment.scanningView.setVisibility(View.GONE);
        if (riskCount > 0) {
            fragment.mainView.setBackgroundResource(DrawableIds.header_risk_gradual_bg);
        } else {
            fragment.mainView.setBackgroundResource(DrawableIds.header_safe_gradual_bg);
        }
    }
}
