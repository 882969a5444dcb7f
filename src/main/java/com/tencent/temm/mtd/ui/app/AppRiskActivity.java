/*
 * Shows the app risk screen: a list plus a scanning header with a looping Lottie animation.
 * onCreate binds the views, creates the RiskScanner presenter with this activity as its ScanHost,
 * and then starts a ScanStarter on a thread named app-scan from the IThreadPool service. onDestroy
 * unregisters the presenter's scanCallback from its scanService and stops the animation. The
 * onDestroy cleanup depends on onCreate having run first.
 */
package com.tencent.temm.mtd.ui.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.temm.basemodule.ui.base.BaseActivity;
import com.tencent.temm.basemodule.ui.recyclerview.CommonAdapter;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.res2.ViewIds;
import app.res2.ResLayout;

import app.risk3.RiskScanner;
import app.risk3.ScanStarter;

public class AppRiskActivity extends BaseActivity implements RiskScanner.ScanHost {

    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    public RiskScanner presenter;
    public View mainView;
    public View scanningLayout;
    public TextView progressText;
    public ProgressBar progressBar;
    public LottieAnimationView scanningAnim;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public static final int defaultStatus = 0;

    public void onBackIconClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(ResLayout.activity_app_risk);
        recyclerView = findViewById(ViewIds.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter();
        recyclerView.setAdapter(adapter);

        mainView = findViewById(ViewIds.mMainView);
        scanningLayout = findViewById(ViewIds.mScanningLayout);
        progressText = findViewById(ViewIds.mtd_app_progress_text);
        progressBar = findViewById(ViewIds.mtd_app_progress_bar);

        View scanningView = findViewById(ViewIds.mScanningView);
        // Only the header background inside the scanning view is hidden; the title and subtitle
        // stay visible.
        scanningView.findViewById(ViewIds.mtd_app_header_bg).setVisibility(View.GONE);
        headerTitle = scanningView.findViewById(ViewIds.mtd_app_header_title);
        headerSubtitle = scanningView.findViewById(ViewIds.mtd_app_header_subtitle);

        scanningAnim = scanningView.findViewById(ViewIds.mtd_app_scanning_anim);
        // The assets folder is set before the JSON is loaded, so images the animation refers to
        // are looked up under that folder.
        scanningAnim.setImageAssetsFolder("anim_material/app_scanning/");
        scanningAnim.setAnimation("app_scanning.json");
        // INFINITE keeps the animation looping until cancelAnimation in onDestroy stops it.
        scanningAnim.setRepeatCount(LottieDrawable.INFINITE);

        // The presenter must exist before the scan thread starts, and onDestroy relies on its
        // scanService and scanCallback.
        presenter = new RiskScanner(this);
        // The app scan runs on its own worker thread
        ServiceManager.with(ContextHolder.application).getService(IThreadPool.class)
                .startThread(new ScanStarter(presenter), "app-scan").start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is always non-null here because onCreate assigns it. Removing the callback
        // keeps later scan events from reaching a destroyed activity.
        presenter.scanService.removeListener(presenter.scanCallback);
        scanningAnim.cancelAnimation();
    }
}
