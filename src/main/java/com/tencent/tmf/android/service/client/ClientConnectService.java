/*
 * Answers binder requests from the main process. onBind hands out one IClientServiceCenter stub,
 * whose getService loads the named interface class and returns what ServiceCenter.toBinder makes
 * from ServiceCenter.getService for that class.
 */
package com.tencent.tmf.android.service.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.service.ServiceCenter;
import service.ipc.IClientServiceCenter;

/**
 * A process's end of the service bus: the main process binds the subclass registered for the
 * process (IServiceCenter.registerClientConnectService) and asks it for the binder of a service
 * registered there.
 */
public class ClientConnectService extends Service {
    private final IClientServiceCenter.Stub center = new IClientServiceCenter.Stub() {
        @Override
        public IBinder getService(String interfaceName, String callerProcess) {
            try {
                Class cls = Class.forName(interfaceName);
                ServiceCenter serviceCenter = ServiceCenter.getInstance();
                return serviceCenter.toBinder(serviceCenter.getService(cls), cls);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub.
        return center;
    }
}
