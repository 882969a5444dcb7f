/*
 * Holds the ClientConnectService subclass that registerClientConnectService stores in
 * RemoteServiceManager.listeners under a process name.
 */
package app.service;

import com.tencent.tmf.android.service.client.ClientConnectService;

public class ClientConnectInfo {
    public Class<? extends ClientConnectService> clientClass = null;

    public ClientConnectInfo(Class<? extends ClientConnectService> clientClass) {
        this.clientClass = clientClass;
    }
}
