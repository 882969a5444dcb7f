/*
 * Declares one UI entry point that shows a dialog for a ScanConfigList.
 */
package com.tencent.temm.mtd.api.ui;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

import app.scan.model.ScanConfigList;

@KeepNotProguard
public interface IMTD_UIService {
    void showDialog(ScanConfigList configList);
}
