/*
 * Applies a finished scan's rows to AppRiskActivity on the UI thread. It swaps the adapter rows,
 * picks the header background from the risk count, and replaces the scanning view with the list.
 */
package app.risk3;

import android.view.View;

import com.tencent.temm.mtd.ui.app.AppRiskActivity;

import app.res2.DrawableIds;

import java.util.List;

// 扫描更新安全或者不安全列表
public class ListUpdater implements Runnable {
    public final AppRiskActivity activity;
    public final List items;
    public final int resultCount;

    public ListUpdater(
            AppRiskActivity activity,
            List items,
            int resultCount) {
        this.activity = activity;
        this.items = items;
        this.resultCount = resultCount;
    }


    @Override
    public void run() {
        activity.adapter.items = items;
        activity.adapter.notifyDataSetChanged();
        // A resultCount of zero selects the safe gradient, while any other count, such as 3,
        // selects the risk gradient.
        activity.mainView.setBackgroundResource(resultCount == 0 ? DrawableIds.header_safe_gradual_bg : DrawableIds.header_risk_gradual_bg);
        activity.scanningLayout.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        if (activity.scanningAnim.isAnimating()) {
            activity.scanningAnim.cancelAnimation();
        }
    }
}
