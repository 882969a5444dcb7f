/*
 * Runs and shows a scan. initViews reads a ScanConfigList from the launching intent, sets up the
 * list and a looping animation, and builds a ScanPresenter. It then registers the presenter's
 * autoScanCallback as the result callback and its scanCallback as a listener, seeds the ticker,
 * and starts the scan with the passed configs or the defaults. onDestroyView gives
 * autoScanCallback to setResultListener and removes scanCallback. onResume may start another scan
 * unless the presenter's skipNextResume flag is set.
 */
package com.tencent.temm.mtd.ui.main;

import app.scan.ui.ProgressTicker;
import app.scan.ui.ScanPresenter;
import app.scan.ui.DefaultScanConfigList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.temm.basemodule.ui.recyclerview.CommonAdapter;
import com.tencent.temm.permission.ui.PermissionRequestTipsFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.res2.ViewIds;
import app.res2.ResLayout;

import app.scan.model.ScanConfig;
import app.scan.model.ScanConfigList;

public class MainFragment extends PermissionRequestTipsFragment implements ScanPresenter.ScanView {

    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    public ScanPresenter presenter;
    public View mainView;
    public View scanningView;
    public TextView scanningDes;
    public TextView scanProgress;
    public LottieAnimationView scanningAnim;
    public ScanConfigList scanConfig;
    public static final int defaultMode = 0;

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(ResLayout.fragment_mtd_main, null, false);
    }

    @Override
    public void initViews(@NonNull View parent) {
        // This expects the launching intent to carry a key_jump_param bundle; if it is missing,
        // jumpParams is null and the next line throws.
        Bundle jumpParams = getActivity().getIntent().getBundleExtra("key_jump_param");
        Serializable serializable = jumpParams.getSerializable("key_ScanConfig");
        // instanceof is false for null, so the null check adds nothing. A missing or foreign value
        // leaves scanConfig null, which leads to the default configs below.
        if (serializable != null && serializable instanceof ScanConfigList) {
            scanConfig = (ScanConfigList) serializable;
        }
        recyclerView = parent.findViewById(ViewIds.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        adapter = new CommonAdapter();
        recyclerView.setAdapter(adapter);
        mainView = parent.findViewById(ViewIds.mMainView);
        parent.findViewById(ViewIds.mtd_main_view_titlebar_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
            }
        });
        scanningView = parent.findViewById(ViewIds.mtd_main_scanning);
        scanningDes = scanningView.findViewById(ViewIds.main_scanning_des);
        scanProgress = scanningView.findViewById(ViewIds.main_scan_progress);
        scanningAnim = scanningView.findViewById(ViewIds.mtd_main_scanning_anim);
        scanningAnim.setImageAssetsFolder("anim_material/main_scanning/");
        scanningAnim.setAnimation("main_scanning.json");
        scanningAnim.setRepeatCount(LottieDrawable.INFINITE);

        // The presenter is created first because every later step reads or sets its fields.
        presenter = new ScanPresenter(this);
        ScanConfigList config = scanConfig;
        presenter.scanConfig = config;
        // The result callback and the listener are registered before startScan, so the scan
        // started at the end of this method already has receivers.
        presenter.scanService.setResultCallback(presenter.autoScanCallback);
        ProgressTicker ticker = presenter.ticker;
        if (config != null) {
            ArrayList<ScanConfig> configs = config.mScanConfigs;
            // The ticker only receives configs when a non-empty list was passed. addAll appends
            // them and keeps any entries the ticker already holds.
            if (configs != null && configs.size() > 0) {
                ticker.configs.addAll(config.mScanConfigs);
            }
        }
        presenter.scanService.addListener(presenter.scanCallback);
        // Scan the passed configs, or the default ones when none were given
        ScanConfigList presenterConfig = presenter.scanConfig;
        List<ScanConfig> configsToScan;
        // For example, a passed list with one network config scans only that config, while a null
        // list, a null config list or an empty list uses presenter.getScanConfigs().
        if (presenterConfig != null && presenterConfig.mScanConfigs != null && !presenterConfig.mScanConfigs.isEmpty()) {
            configsToScan = presenter.scanConfig.mScanConfigs;
        } else {
            configsToScan = presenter.getScanConfigs();
        }
        presenter.startScan(configsToScan);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only scanCallback is removed here; autoScanCallback is handed to setResultListener
        // instead of being cleared.
        presenter.scanService.setResultListener(presenter.autoScanCallback);
        presenter.scanService.removeListener(presenter.scanCallback);
        scanningAnim.cancelAnimation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is a one-shot flag: the resume that sees it clears it and skips the check below,
        // and the next resume checks normally.
        if (presenter.skipNextResume) {
            presenter.skipNextResume = false;
        } else {
            // Scan again on resume only when a config of type 3 was requested
            boolean rescanNeeded = false;
            ScanConfigList config = presenter.scanConfig;
            // For example, configs of types 1 and 3 trigger a rescan, while types 1 and 2 do not.
            // Null entries are skipped.
            if (config != null && config.mScanConfigs != null && !config.mScanConfigs.isEmpty()) {
                for (ScanConfig scanConfigItem : presenter.scanConfig.mScanConfigs) {
                    if (scanConfigItem != null && scanConfigItem.getType() == 3) {
                        rescanNeeded = true;
                        break;
                    }
                }
            }
            if (rescanNeeded) {
                // The rescan uses DefaultScanConfigList, not the requested list, with the same
                // scanCallback.
                presenter.scanService.startScan(new DefaultScanConfigList(presenter), presenter.scanCallback);
            }
        }
    }
}
