/*
 * Declares the scan service contract: scans start from a list of ScanConfig with a
 * ListenerAdapter, listeners can be added and removed, results go to a ResultListener, real-time
 * mode can be toggled, and a package-name whitelist can be set and read back.
 */
package com.tencent.temm.mtd.api.scan;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

import java.util.List;

import app.scan.ListenerAdapter;
import app.scan.ResultListener;

import app.scan.model.ScanConfig;

@KeepNotProguard
public interface IMTDScanService {
    void addListener(ListenerAdapter listener);

    void start();

    void startScan(List<ScanConfig> scanConfigs, ListenerAdapter listener);

    void setResultCallback(ResultListener callback);

    void setResultListener(ResultListener listener);

    void startFullScan(List<ScanConfig> scanConfigs, ListenerAdapter listener);

    void removeListener(ListenerAdapter listener);

    void setRealtimeEnabled(boolean enable);

    void stop();

    boolean isScanning();

    void setWhitelist(List<String> pkgNames);

    List<String> getWhitelist();
}
