/*
 * Pushes one scan outcome into NorvaVikActivity's views. In scanning mode it shows the scanning
 * view, the scan title, subtitle and colour, starts the animation and uses the safe background.
 * Otherwise it hides the scanning view and picks a safe or risk background from riskLevel. In both
 * modes it replaces the adapter's list and refreshes it. All inputs are fixed at construction, so
 * one instance replays the same state each time it runs.
 */
package app.norvavik;

import android.view.View;

import app.res2.ColorRes2;
import app.res2.DrawableIds;
import app.res2.ResString;

import com.tencent.temm.basemodule.ui.recyclerview.CommonAdapter;
import com.tencent.temm.mtd.ui.net.NorvaVikActivity;

import java.util.List;

/**
 * Applies scan state and list contents to NorvaVikActivity; it touches views, so it must run on the
 * main thread.
 */
public class HeaderUpdater implements Runnable {
    public final NorvaVikActivity activity;
    public final boolean showScanning;
    public final int riskLevel;
    /**
     * The full adapter list, header first. It replaces the adapter's current items as is.
     */
    public final List items;

    public HeaderUpdater(NorvaVikActivity paramActivity, boolean paramShowScanning, int paramRiskLevel, List paramItems) {
        this.activity = paramActivity;
        this.showScanning = paramShowScanning;
        this.riskLevel = paramRiskLevel;
        this.items = paramItems;
    }

    @Override
    public void run() {
        // The scanning branch never reads riskLevel; the background is always the safe one while
        // scanning.
        if (this.showScanning) {
            this.activity.scanningView.setVisibility(View.VISIBLE);
            this.activity.headerTitle.setText(this.activity.getResources().getString(ResString.net_header_title_scan));
            this.activity.headerTitle.setTextColor(this.activity.getResources().getColor(ColorRes2.sub_color_scan));
            this.activity.headerSubtitle.setText(this.activity.getResources().getString(ResString.net_header_subtitle_scan));
            this.activity.scanningAnim.playAnimation();
            this.activity.scanningAnim.setVisibility(View.VISIBLE);
            this.activity.mainView.setBackgroundResource(DrawableIds.header_safe_gradual_bg);
        } else {
            this.activity.scanningView.setVisibility(View.GONE);
            // Only 0 counts as safe. The presenter passes the number of risk items here, so any
            // nonzero count selects the risk background.
            this.activity.mainView.setBackgroundResource(
                    this.riskLevel == 0 ? DrawableIds.header_safe_gradual_bg :
                            DrawableIds.header_risk_gradual_bg);
        }
        CommonAdapter adapter = this.activity.adapter;
        // Swaps the whole list and then notifies a full data change, so every row rebinds. No
        // item-level diff is made.
        adapter.items = this.items;
        adapter.notifyDataSetChanged();
    }
}
