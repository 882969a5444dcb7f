/*
 * Refreshes AppRiskActivity's scanning screen for one progress value. It shows the scanning layout
 * and hides the result list, sets the bar and percentage text, and resets the header background,
 * title and subtitle to their scanning forms. ScanStarter posts one with 0 and no app, then
 * ProgressTicker posts one per tick.
 */
package app.risk3;

import android.view.View;

import com.tencent.temm.mtd.ui.app.AppRiskActivity;

import app.res2.ColorRes2;
import app.res2.DrawableIds;
import app.res2.ResString;
import app.scan.model2.AppRiskInfo;

// 更新扫描过程的界面
public class ProgressUpdater/*扫描时更新显示命令Runnable*/ implements Runnable {
    public final AppRiskActivity activity;

    public final int progress; // 扫描进度
    public final AppRiskInfo app; // 扫描目标消息


    public ProgressUpdater(AppRiskActivity activity, int progress, AppRiskInfo app) {
        this.activity = activity;
        this.progress = progress;
        this.app = app;
    }

    @Override
    public void run(/*扫描时更新显示命令*/) {
        this.activity.scanningLayout.setVisibility(View.VISIBLE);
        if (this.activity.recyclerView.getVisibility() == View.VISIBLE) {
            this.activity.recyclerView.setVisibility(View.GONE);
        }
        this.activity.progressBar.setProgress(this.progress);
        this.activity.progressText.setText(this.activity.getString(ResString.mtd_app_scan_progress, this.progress));
        this.activity.mainView.setBackgroundResource(DrawableIds.header_safe_gradual_bg);
        this.activity.headerTitle.setText(this.activity.getResources().getString(ResString.app_header_title_scan));
        this.activity.headerTitle.setTextColor(this.activity.getResources().getColor(ColorRes2.sub_color_scan));
        // A null app, sent at the start and whenever the ticker's list is empty, puts the
        // mtd_app_envir string into the subtitle instead of an app name.
        if (this.app != null) {
            String name = this.app.softName;
            this.activity.headerSubtitle.setText(String.format(this.activity.getResources().getString(ResString.app_header_subtitle_scan), name));
        } else {
            this.activity.headerSubtitle.setText(String.format(this.activity.getResources().getString(ResString.app_header_subtitle_scan), this.activity.getString(ResString.mtd_app_envir)));
        }
        // This runs on every tick, so the animation is only started while it is idle rather than
        // restarted each time.
        if (!this.activity.scanningAnim.isAnimating()) {
            this.activity.scanningAnim.playAnimation();
            this.activity.scanningAnim.setVisibility(View.VISIBLE);
        }

    }
}
