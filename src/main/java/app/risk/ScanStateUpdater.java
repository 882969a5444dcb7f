/*
 * Puts SystemRiskActivity into its scanning look: it starts the scanning animation, sets the scan
 * title, colour and subtitle, and shows the scanning view. RiskListUpdater later hides the
 * animation and view again. The views are touched directly, so it must run on the UI thread.
 */
package app.risk;

import android.view.View;

import com.tencent.temm.mtd.ui.system.SystemRiskActivity;

import app.res2.ColorRes2;
import app.res2.ResString;

public class ScanStateUpdater implements Runnable {
    public ScanStateUpdater(SystemRiskActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.scanningAnim.setVisibility(View.VISIBLE);
        activity.scanningAnim.playAnimation();
        activity.headerTitle.setText(activity.getResources().getString(ResString.sys_header_title_scan));
        activity.headerTitle.setTextColor(activity.getResources().getColor(ColorRes2.sub_color_scan));
        activity.headerSubtitle.setText(activity.getResources().getString(ResString.sys_header_subtitle_scan));
        activity.headerSubtitle.setVisibility(View.VISIBLE);
        activity.scanningView.setVisibility(View.VISIBLE);

    }
    public final SystemRiskActivity activity;
}
