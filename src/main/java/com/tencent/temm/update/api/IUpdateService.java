/*
 * Declares the update service contract: checking for and showing updates, choosing a channel,
 * silent-mode flags, and whether an update is running.
 */
package com.tencent.temm.update.api;

import android.content.Context;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

@KeepNotProguard
public interface IUpdateService {

    void checkUpdate(Context context);

    void setChannel(String channel);

    /**
     * It has no methods here and only types the argument passed to init.
     */
    interface UpdateCallback {
    }

    boolean isUpdating();

    void init(UpdateCallback callback);

    void setSilent(boolean silent, boolean silentInstall);

    void showUpdateDialog(String taskId, String packageName, String versionName, String packageUrl, String md5, int versionCode, String uid, int androidMinVersion, int androidMaxVersion, int osMinVersion, int osMaxVersion, int channelId, int showRetry);
}
