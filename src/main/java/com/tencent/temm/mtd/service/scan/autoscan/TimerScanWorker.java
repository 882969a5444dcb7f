/*
 * Runs a background scan job: doWork asks the scan service for a full scan over app, network and
 * system configs and passes a handler for the batch result. When onBatch fires, the handler copies
 * the risks out of the SparseArray, gives them to a ScanDispatcher from the service manager, and
 * logs the result code. doWork returns success as soon as the scan has been requested, without
 * waiting for onBatch. The worker's success therefore says nothing about how the scan turned out.
 */
package com.tencent.temm.mtd.service.scan.autoscan;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;

import app.scan.model.RiskResult;
import app.scan.model.ScanConfig;

import app.scan4.ScanDispatcher;

import app.context.BaseEventHandler;

import app.log.AppLogger;

public class TimerScanWorker extends Worker {
    public TimerScanWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final IMTDScanService scanService = ServiceManager.with(getApplicationContext()).getService(IMTDScanService.class);
        // The double-brace initializer builds an anonymous ArrayList subclass that holds the three
        // configs in the order app, network, system.
        scanService.startFullScan(new ArrayList<ScanConfig>() {{
            add(ScanConfig.createScanConfig(ScanConfig.T_APP));
            add(ScanConfig.createScanConfig(ScanConfig.T_NET));
            add(ScanConfig.createScanConfig(ScanConfig.T_SYSTEM));
        }}, new BaseEventHandler() {
            @Override
            public void onBatch(int resultCode, SparseArray<RiskResult> results) {
                // valueAt walks the SparseArray by index, which follows ascending key order, so
                // the array keeps that order. An empty result still yields a zero-length array,
                // and that array is still dispatched.
                RiskResult[] riskResults = new RiskResult[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    riskResults[i] = results.valueAt(i);
                }
                ScanDispatcher scanDispatcher = ServiceManager.with(ContextHolder.application).getService(ScanDispatcher.class);
                scanDispatcher.startScan(riskResults);
                AppLogger.info("TimerScanWorker", "后台12小时扫描结束：" + resultCode + ", " + results);
            }
        });
        // The method reaches this line right after startFullScan returns, so the job counts as
        // finished whether or not onBatch has run yet.
        return Result.success();
    }
}
