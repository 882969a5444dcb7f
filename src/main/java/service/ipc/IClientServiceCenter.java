/*
 * Binder interface that lets one process ask another for a named service's binder by bundle and
 * service name. Stub is implemented on the serving side and unpacks transaction 1 into getService.
 * Proxy2 is used by clients and packs the two names into that same transaction. asInterface picks
 * between them: a binder from the same process yields the local Stub directly, and any other
 * binder is wrapped in a Proxy2. Both sides must agree on the descriptor string and on writing
 * bundleName before serviceName.
 */
package service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClientServiceCenter extends IInterface {
    /**
     * 获取服务的binder
     * @param bundleName bundle名称
     * @param serviceName 服务名
     * @return 服务的binder
     * @throws RemoteException
     */
    IBinder getService(String bundleName, String serviceName) throws RemoteException;

    public static abstract class Stub extends Binder implements IClientServiceCenter {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when the binder
            // stays in-process.
            this.attachInterface(this, "com.tencent.tmf.android.service.client.IClientServiceCenter");
        }

        public static IClientServiceCenter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.tencent.tmf.android.service.client.IClientServiceCenter");
                // A null or non-matching local interface means the binder is remote, so calls go
                // through a new Proxy2.
                return (IClientServiceCenter) (localInterface != null && localInterface instanceof IClientServiceCenter ? (IClientServiceCenter) localInterface : new Proxy2(binder));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects parcels whose interface token differs from the descriptor the proxy
                    // writes.
                    data.enforceInterface("com.tencent.tmf.android.service.client.IClientServiceCenter");
                    // Java evaluates arguments left to right, so the first string read is
                    // bundleName, matching the proxy's write order.
                    IBinder service = this.getService(data.readString(), data.readString());
                    // writeNoException must come before the result because the proxy calls
                    // readException before readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tencent.tmf.android.service.client.IClientServiceCenter");
                    return true;
                default:
                    // Other codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy2 implements IClientServiceCenter {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IBinder getService(String bundleName, String serviceName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder service;
                try {
                    data.writeInterfaceToken("com.tencent.tmf.android.service.client.IClientServiceCenter");
                    data.writeString(bundleName);
                    data.writeString(serviceName);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                    service = reply.readStrongBinder();
                } finally {
                    // Parcels come from a pool and are returned here even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return service;
            }
        }
    }
}
