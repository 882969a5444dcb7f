/*
 * Base bound service that hands out the shared JsBridgeManager object as its binder, so another
 * process that binds to it reaches the bridge over IPC.
 */
package com.tencent.tmf.sysweb.api.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.jsbridge.JsBridgeManager;

public abstract class AbsRemoteService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return JsBridgeManager.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
