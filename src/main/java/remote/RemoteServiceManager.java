/*
 * Keeps process-wide static maps of client service centers and their connections keyed by name,
 * plus a lazily created singleton that captures the application context. queryService looks up a
 * center by its action argument and asks it for a service by peer id and target path, returning
 * null when AppUtils.isNull holds for the lookup or the call throws.
 */
package remote;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.service.ClientConnectInfo;
import app.util2.AppUtils;
import com.tencent.tmf.android.application.TApplication;
import service.base.ServiceLocks;
import service.ipc.IClientServiceCenter;

import java.util.HashMap;

public class RemoteServiceManager extends ServiceLocks{
    public static RemoteServiceManager instance;
    public static Context appContext;
    public static HashMap<String, IBinder> binders;
    public static HashMap<String, ClientConnectInfo> listeners;
    public static HashMap<String, IClientServiceCenter> services;
    /**
     * Plain HashMaps; RemoteServiceConnection fills services and connections from its binding
     * callbacks.
     */
    public static HashMap<String, ServiceConnection> connections;
    static {
        RemoteServiceManager.binders = new HashMap<String, IBinder>();
        RemoteServiceManager.listeners = new HashMap<String, ClientConnectInfo>();
        RemoteServiceManager.services = new HashMap<String, IClientServiceCenter>();
        RemoteServiceManager.connections = new HashMap<String, ServiceConnection>();
    }

    public RemoteServiceManager() {
        super();
        RemoteServiceManager.appContext = TApplication.getApplication().getApplicationContext();
    }
    public static RemoteServiceManager getInstance() {
        // Creation happens inside the class lock, so concurrent first calls share one instance.
        synchronized (RemoteServiceManager.class) {
            if(RemoteServiceManager.instance == null) {
                RemoteServiceManager.instance = new RemoteServiceManager();
            }
            return RemoteServiceManager.instance;
        }
    }

    public final IBinder queryService(String peerId, String targetPath, String action) {
        // The action argument, not peerId, selects the center.
        IClientServiceCenter clientServiceCenter = RemoteServiceManager.services.get(action);
        if(AppUtils.isNull(clientServiceCenter)) {
            return null;
        }
        try {
            return clientServiceCenter.getService(peerId, targetPath);
        }
        catch(Throwable unused_ex) {
            return null;
        }
    }

}
