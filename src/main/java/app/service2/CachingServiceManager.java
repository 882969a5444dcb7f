/*
 * Answers Binder requests for a service binder. It checks the shared RemoteServiceManager.binders
 * map first, then RemoteServiceManager.queryService. If both miss and the listener registered for
 * tagClass has a client class, it binds that class and polls queryService until a binder appears
 * or the attempts run out. The map is read and written under ServiceLocks.rwLock.
 */
package app.service2;

import android.os.IBinder;
import android.os.RemoteException;

import app.service.ClientConnectInfo;
import app.util2.AppUtils;
import service.base.ServiceLocks;
import remote.RemoteServiceCenter;
import remote.RemoteServiceConnection;
import remote.RemoteServiceManager;

/**
 * 远程服务中心：缓存 Binder 服务，缓存中没有时绑定对应的远程服务并等待其可用。
 */

public class CachingServiceManager extends RemoteServiceCenter.Stub {

    @Override
    public IBinder getService(String clientKey, String serviceName, String tagClass)
            throws RemoteException {

        RemoteServiceManager manager = RemoteServiceManager.getInstance();

        //查询缓存
        ServiceLocks.rwLock.readLock().lock();
        // The cache is keyed by clientKey alone, so serviceName and tagClass play no part in a
        // hit.
        IBinder binder = RemoteServiceManager.binders.get(clientKey);
        ServiceLocks.rwLock.readLock().unlock();

        if (AppUtils.isEmpty(binder)) {
            //查询Binder服务
            binder = manager.queryService(clientKey, serviceName, tagClass);

            //判断监听者，启动远程服务
            if (AppUtils.isEmpty(binder)
                    && !AppUtils.isEmpty(RemoteServiceManager.listeners.get(tagClass))) {
                ClientConnectInfo clientConnectInfo = RemoteServiceManager.listeners.get(tagClass);
                Class<?> srvClass;
                boolean bbs = false;
                if (clientConnectInfo != null
                        && !AppUtils.isEmpty(srvClass = clientConnectInfo.clientClass)) {
                    RemoteServiceConnection clientConnection;
                    clientConnection = new RemoteServiceConnection(manager, tagClass);
                    AppUtils.bindServiceSafely(RemoteServiceManager.appContext, clientConnection,
                            srvClass);
                    bbs = true;
                }

                //等待Binder服务启动完成
                if (bbs) {
                    // The loop makes up to 40 polls with 50 ms sleeps, about 2 seconds, on the
                    // calling Binder thread. An interrupted sleep skips the count increment, so
                    // that pass does not use up an attempt.
                    int ix = 0;
                    do {
                        binder = manager.queryService(clientKey, serviceName, tagClass);
                        if (!AppUtils.isEmpty(binder)) {
                            break;
                        }
                        try {
                            //睡一会，完成服务启动
                            Thread.sleep(50);
                            ix++;
                        } catch (Throwable tr) {
                            //catch the exception
                        }
                    } while (ix < 40);

                    if (AppUtils.isEmpty(binder)) {
                        // One more query after the last sleep catches a service that came up
                        // during it.
                        binder = manager.queryService(clientKey, serviceName, tagClass);
                    }
                }

                //服务启动成功，缓存服务结果
                if (!AppUtils.isEmpty(binder)) {
                    ServiceLocks.rwLock.writeLock().lock();

                    // Rechecked under the write lock: if another caller cached a binder in the
                    // meantime, that one stays and this call still returns its own.
                    if (AppUtils.isEmpty(RemoteServiceManager.binders.get(clientKey))) {
                        RemoteServiceManager.binders.put(clientKey, binder);
                    }

                    ServiceLocks.rwLock.writeLock().unlock();
                }
            }
        }
        return binder;
    }
}
