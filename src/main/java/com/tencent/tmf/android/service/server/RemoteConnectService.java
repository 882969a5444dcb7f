/*
 * Returns one CachingServiceManager, created with the service, as the binder for every bind, so
 * all client processes share that one instance.
 */
package com.tencent.tmf.android.service.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.service2.CachingServiceManager;

/**
 * The main process's end of the service bus: every process binds it (TApplication) and asks it
 * for the binder of a service that lives in another process.
 */
public class RemoteConnectService extends Service {
    private final CachingServiceManager serviceCenter = new CachingServiceManager();

    @Override
    public IBinder onBind(Intent intent) {
        return serviceCenter;
    }
}
