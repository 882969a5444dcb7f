/*
 * Defines a Binder interface whose one call, getService, returns an IBinder for three strings.
 * Stub is the receiving side: onTransact unpacks transaction code 1 and calls the local
 * getService. Proxy2 is the sending side, writing the interface token and the three strings in the
 * same order and reading back the exception status and binder, so both sides must change together.
 */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteServiceCenter extends IInterface {

    abstract IBinder getService(String key, String path, String action) throws RemoteException;

    static abstract class Stub extends Binder implements RemoteServiceCenter {

        private static final String DESCRIPTOR = "com.tencent.tmf.android.service.server.IRemoteServiceCenter";

        public Stub() {
            this.attachInterface((IInterface)this, DESCRIPTOR);
        }

        /**
         * Returns the local object directly when the binder lives in this process, otherwise wraps
         * it in a Proxy2; a null binder gives null.
         */
        public static RemoteServiceCenter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof RemoteServiceCenter) {
                return (RemoteServiceCenter)localInterface;
            }
            return (RemoteServiceCenter)new RemoteServiceCenter.Stub.Proxy2(binder);
        }

        public boolean onTransact(int code, Parcel parcel, Parcel parcel1, int n) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor so callers can check the
            // interface; other codes go to Binder's default handling.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, parcel, parcel1, n);
                }
                parcel1.writeString(DESCRIPTOR);
                return true;
            }
            // enforceInterface throws if the caller's interface token does not match DESCRIPTOR.
            parcel.enforceInterface(DESCRIPTOR);
            IBinder binder = this.getService(parcel.readString(), parcel.readString(), parcel.readString());
            parcel1.writeNoException();
            parcel1.writeStrongBinder(binder);
            return true;
        }

        public IBinder asBinder() {
            return (IBinder)this;
        }

        public static class Proxy2 implements RemoteServiceCenter {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder getService(String name, String clas, String action) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(name);
                    parcel.writeString(clas);
                    parcel.writeString(action);
                    this.remote.transact(1, parcel, parcel1, 0);
                    // readException rethrows any exception the remote side reported before the
                    // binder is read.
                    parcel1.readException();

                    return parcel1.readStrongBinder();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }

}
