/*
 * Registered through AutoService as the IMTD_UIService implementation. showDialog opens
 * MainFragment inside CommonFragmentActivity and carries the requested scan config list in a
 * serializable extra.
 */
package com.tencent.temm.mtd.service.ui;

import android.os.Bundle;

import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.mtd.api.ui.IMTD_UIService;
import com.tencent.temm.mtd.ui.main.MainFragment;
import com.tencent.tmf.android.annotation.AutoService;
import com.tencent.tmf.android.application.ContextHolder;

import ui.common.ContainerNavigator;

import app.scan.model.ScanConfigList;

@AutoService(interfaces = {IMTD_UIService.class})
public class MTD_UIService implements IMTD_UIService {
    @Override
    public void showDialog(ScanConfigList sv) {
        Bundle params = new Bundle();
        Bundle jumpParams = new Bundle();
        // The key must match the one MainFragment.initViews reads back from the key_jump_param
        // bundle. If the two differ, the fragment falls back to default configs.
        jumpParams.putSerializable("key_ScanConfig", sv);
        ContainerNavigator.startContainerActivity(ContextHolder.context, CommonFragmentActivity.class, MainFragment.class.getName(), params, jumpParams);
    }
}
