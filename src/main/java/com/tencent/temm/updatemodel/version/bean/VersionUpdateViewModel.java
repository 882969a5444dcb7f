/*
 * Holds the observable text shown on the version-update screen, which UpdateFragment hands to its
 * data-binding layout. The constructor fills the device identity and the registration and
 * authorization status once, from shared singletons. bindUpdateInfo later fills the version label,
 * download-state text and description from an update model.
 */
package com.tencent.temm.updatemodel.version.bean;

import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth2.GuidManager;
import app.codec.DeviceInfoUtils;
import lifecycle2.ActivityHolder;
import app.update2.UpdateInfoManager;
import app.update.VersionUpdateModel;
import app.res.StringIds;
import app.log3.TextBuilders;
import app.util2.AppUtils;

public class VersionUpdateViewModel extends ViewModel {
    public ObservableField<String> deviceInfo = new ObservableField<>();
    public ObservableField<String> versionLabel = new ObservableField<>();
    public ObservableField<String> stateText = new ObservableField<>();
    public ObservableField<String> description = new ObservableField<>();
    public ObservableField<String> authStatus = new ObservableField<>();
    public TitleBarViewModel titleBar;

    public VersionUpdateViewModel() {
        // The device name and GUID are joined by a hyphen, so a device named "X" with GUID "g1"
        // shows "X-g1".
        String devInfo = DeviceInfoUtils.getDeviceName(ContextHolder.context) + "-" + GuidManager.GuidManagerHolder.instance.getGuid();
        deviceInfo.set(devInfo);
        UpdateInfoManager manager = UpdateInfoManager.InstanceHolder.INSTANCE;
        boolean isReg = manager.isRegister;
        boolean isAuth = manager.isAuth;
        // Strings come from the activity held by ActivityHolder, not the application context, so
        // that activity must be non-null when this view model is created.
        Context context = ActivityHolder.Holder.instance.getActivity();
        String deviceAuth;
        // The status reads as the registration phrase, a full-width comma, then the authorization
        // phrase. A registered but unauthorized device gives device_register_y + "，" +
        // device_auth_no.
        if(isReg){
            deviceAuth = context.getString(StringIds.device_register_y) + "，";
        }else{
            deviceAuth = context.getString(StringIds.device_register_no) + "，";
        }
        if(isAuth){
            deviceAuth = TextBuilders.newBuilder(deviceAuth).append(context.getString(StringIds.device_auth_y)).toString();
        }else{
            deviceAuth = TextBuilders.newBuilder(deviceAuth).append(context.getString(StringIds.device_auth_no)).toString();
        }
        authStatus.set(deviceAuth);
    }

    public void bindUpdateInfo(VersionUpdateModel updateInfo) {
        // A null model leaves every field as it was.
        if (updateInfo == null) {
            return;
        }
        // A version of "2.1.0" becomes "v2.1.0".
        this.versionLabel.set(TextBuilders.newBuilder("v").append(updateInfo.getVersion()).toString());
        // Any state other than 1, 2, 3 or 6 falls through the switch, so stateText is set back to
        // empty and stale text from an earlier call is cleared.
        String stateTextValue = "";
        int state = AppUtils.getAppDownloadStatus(updateInfo);
        switch (state) {
            case 1:// 未下载
                stateTextValue = ContextHolder.context.getString(StringIds.state_not_download);
                break;
            case 2:// 下载中
                stateTextValue =  ContextHolder.context.getString(StringIds.state_download_ing);
                break;
            case 3:// 下载完成，安装包未安装
                stateTextValue =  ContextHolder.context.getString(StringIds.state_not_install);
                break;
            // Waiting to download shows the same text as not yet downloaded.
            case 6:// 等待下载
                stateTextValue =  ContextHolder.context.getString(StringIds.state_not_download);
                break;
        }
        this.stateText.set(stateTextValue);
        this.description.set(updateInfo.getDescription());
    }
}
