/*
 * Runs a scan through IMTDScanService once each time this screen is created and lists the results
 * in a RecyclerView. onCreate finds the views, sets up the looping scanning animation and builds a
 * NorvaVikPresenter that is handed the scan service. It then posts a HeaderUpdater carrying a
 * hidden header and the presenter's safe item, records the start time and starts the scan with the
 * presenter's listener. The presenter reaches the screen back through its riskView. onDestroy
 * detaches the same listener and stops the animation.
 */
package com.tencent.temm.mtd.ui.net;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norvavik.HeaderUpdater;
import app.norvavik.NorvaVikPresenter;
import app.norvavik.ScanConfigList;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.temm.basemodule.ui.recyclerview.CommonAdapter;
import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.temm.mtd.ui.app.DetailHeaderItem;
import com.tencent.temm.permission.ui.PermissionRequestTipsActivity;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;

import app.res2.ViewIds;
import app.res2.ResLayout;

public class NorvaVikActivity extends PermissionRequestTipsActivity implements NorvaVikPresenter.RiskView {
    public static final int ZERO_VALUE = 0;
    public NorvaVikPresenter presenter;
    public CommonAdapter adapter;
    public RecyclerView recyclerView;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public LottieAnimationView scanningAnim;
    public View mainView;
    public View scanningView;

    /**
     * The View parameter gives this the shape of a click handler; the clicked view is ignored and
     * the press is treated as Back.
     */
    public void onBackIconClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_net_risk);
        mainView = findViewById(ViewIds.mMainView);
        scanningView = findViewById(ViewIds.mScanningView);
        scanningAnim = findViewById(ViewIds.mtd_net_scanning_anim);
        // Set before the animation so that image assets referenced by the JSON are looked up under
        // this folder.
        scanningAnim.setImageAssetsFolder("anim_material/net_scanning/");
        scanningAnim.setAnimation("net_scanning.json"); // anim name

        // Loops with no end; onDestroy cancels it.
        scanningAnim.setRepeatCount(LottieDrawable.INFINITE);

        headerTitle = findViewById(ViewIds.mtd_net_header_title);
        headerSubtitle = findViewById(ViewIds.mtd_net_header_subtitle);
        recyclerView = findViewById(ViewIds.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter();
        recyclerView.setAdapter(adapter);

        presenter = new NorvaVikPresenter(this);
        // The service must be assigned here, before onCreate reaches removeListener and startScan
        // below, which both read it.
        presenter.scanService = ServiceManager.with(ContextHolder.application).getService(IMTDScanService.class);

        // show the header in scanning state together with the safe item, then start the scan
        ArrayList list = new ArrayList<>();
        DetailHeaderItem header = new DetailHeaderItem(2, 0);
        header.hidden = true;
        list.add(header);
        list.add(presenter.createSafeItem());
        // This casts presenter.riskView back to this activity type. It throws ClassCastException
        // if the presenter holds any other view.
        NorvaVikActivity riskView = (NorvaVikActivity) presenter.riskView;
        // post queues the HeaderUpdater to run on the main thread after onCreate returns, so the
        // first list is filled once the view is attached rather than during setup.
        riskView.recyclerView.post(new HeaderUpdater(riskView, true, 0, list));
        // Taken just before startScan, so it marks when this scan began.
        presenter.lastScanTime = System.currentTimeMillis();
        // The listener is removed first, so a scan started again does not report twice.
        presenter.scanService.removeListener(presenter.scanListener);
        presenter.scanService.startScan(new ScanConfigList(presenter), presenter.scanListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach the listener of the scan started in onCreate when the screen is destroyed.
        presenter.scanService.removeListener(presenter.scanListener);
        // Stops the infinite loop set in onCreate.
        scanningAnim.cancelAnimation();
    }

    @Override
    public void onResume() {
        // Nothing beyond the base class: unlike SystemRiskActivity, no scan is restarted on
        // resume.
        super.onResume();
    }
}
