/*
 * Runs a system risk scan through SystemRiskScanner each time this screen resumes and shows the
 * result list in a RecyclerView. onCreate only finds the views, sets up the looping animation and
 * builds the scanner with this screen as its callback. On the first resume, onResume also posts a
 * hidden header with the OS release item, followed by a scan state update. Every resume then
 * records the start time, re-registers the callback and starts a scan. onDestroy detaches that
 * callback and stops the animation.
 */
package com.tencent.temm.mtd.ui.system;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.risk.ScanStateUpdater;
import app.risk.RiskListUpdater;
import app.risk.ScanConfigList;
import app.risk.SystemRiskScanner;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.temm.basemodule.ui.base.BaseActivity;
import com.tencent.temm.basemodule.ui.recyclerview.CommonAdapter;
import com.tencent.temm.mtd.ui.app.DetailHeaderItem;

import java.util.ArrayList;

import app.res2.ViewIds;
import app.res2.ResLayout;

public class SystemRiskActivity extends BaseActivity implements SystemRiskScanner.ScanCallback {
    public static final int ZERO_VALUE = 0;
    public SystemRiskScanner presenter;
    public CommonAdapter adapter;
    public RecyclerView recyclerView;
    public View mainView;
    public View scanningView;
    /**
     * True until the end of the first onResume, so the list setup there runs once per activity
     * instance.
     */
    public boolean firstLoad = true;
    public LottieAnimationView scanningAnim;
    public TextView headerTitle;
    public TextView headerSubtitle;

    public void onBackIconClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_system_risk);
        recyclerView = findViewById(ViewIds.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter();
        recyclerView.setAdapter(adapter);
        mainView = findViewById(ViewIds.mMainView);

        scanningAnim = findViewById(ViewIds.mtd_sys_scanning_anim);
        scanningAnim.setImageAssetsFolder("anim_material/sys_scanning/");
        scanningAnim.setAnimation("sys_scanning.json"); // anim name
        scanningAnim.setRepeatCount(LottieDrawable.INFINITE);

        headerTitle = findViewById(ViewIds.mtd_sys_header_title);
        headerSubtitle = findViewById(ViewIds.mtd_sys_header_subtitle);
        scanningView = findViewById(ViewIds.mScanningView);

        // The scanner keeps this screen as its callback; onResume and onDestroy read
        // presenter.callback and presenter.scanService from it.
        presenter = new SystemRiskScanner(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener of the scans started in onResume.
        presenter.scanService.removeListener(presenter.scanCallback);
        scanningAnim.cancelAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 启动扫描
        presenter.scanning = firstLoad;
        if (firstLoad) {
            // first visit: show the header in scanning state and the system version item
            ArrayList list = new ArrayList<>();
            DetailHeaderItem header = new DetailHeaderItem(3, 0);
            header.hidden = true;
            list.add(header);
            list.add(new SystemSafeItem(String.valueOf(Build.VERSION.RELEASE)));
            // Casting presenter.callback throws ClassCastException if the scanner holds any other
            // callback.
            SystemRiskActivity listView = (SystemRiskActivity) presenter.callback;
            listView.recyclerView.post(new RiskListUpdater(listView, list, 0));
            SystemRiskActivity stateView = (SystemRiskActivity) presenter.callback;
            // Runnables posted to the same view run in the order posted, so the list update runs
            // before the scan state update.
            stateView.recyclerView.post(new ScanStateUpdater(stateView));
        }
        presenter.lastScanTime = System.currentTimeMillis();
        // Removing before startScan keeps a single registration of the callback even though every
        // resume starts a new scan.
        presenter.scanService.removeListener(presenter.scanCallback);
        presenter.scanService.startScan(new ScanConfigList(presenter), presenter.scanCallback);
        // Cleared last, so a later resume skips the first-visit branch.
        firstLoad = false;
    }
}
