/*
 * Records the client service center for one service name in RemoteServiceManager's static maps
 * when the binding connects, and removes both entries when it drops.
 */
package remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util2.AppUtils;
import service.ipc.IClientServiceCenter;

public class RemoteServiceConnection implements ServiceConnection {
    public final String serviceName;
    public RemoteServiceConnection(RemoteServiceManager manager, String serviceName) {
        this.serviceName = serviceName;
    }

    @Override  // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder service) {
        IClientServiceCenter clientServer = IClientServiceCenter.Stub.asInterface(service);

        // Both maps are written only when AppUtils.isNull holds for the current entry under
        // serviceName; disconnect removes both entries unconditionally.
        if(AppUtils.isNull(RemoteServiceManager.services.get(serviceName))) {
            RemoteServiceManager.services.put(serviceName, clientServer);
            RemoteServiceManager.connections.put(serviceName, this);
        }
    }

    @Override  // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        RemoteServiceManager.services.remove(serviceName);
        RemoteServiceManager.connections.remove(serviceName);
    }

}
