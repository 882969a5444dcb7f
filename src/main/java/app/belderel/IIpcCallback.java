/*
 * Declares a Binder callback that carries a single string, onResult(param), and provides both
 * sides. IpcCallbackStub receives transactions and dispatches them to an implementation's
 * onResult. IpcCallbackProxy packs the call for a binder in another process. asInterface picks
 * between them: it returns null for a null binder and the local stub when the descriptor is
 * registered in this process, and otherwise wraps the binder in a proxy.
 */
package app.belderel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIpcCallback extends IInterface {

    public void onResult(String param) throws RemoteException;

    public static abstract class IpcCallbackStub extends Binder implements IIpcCallback {

        public static final int TRANSACTION_onResult = 1;
        private static final String DESCRIPTOR = "com.tencent.tmf.web.IPCCallback";

        public IpcCallbackStub() {
            this.attachInterface(this, "com.tencent.tmf.web.IPCCallback");
        }

        public static IIpcCallback asInterface(android.os.IBinder obj) {
            if (null == obj) {
                return null;
            } else {
                android.os.IInterface iIntf = obj
                        .queryLocalInterface("com.tencent.tmf.web.IPCCallback");
                // The instanceof check keeps a local object registered under the same descriptor,
                // but of another type, from being cast.
                return (iIntf != null
                        && iIntf instanceof IIpcCallback) ? (IIpcCallback) iIntf
                        : new IpcCallbackProxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tencent.tmf.web.IPCCallback");
                    return true;

                case TRANSACTION_onResult:
                    // enforceInterface throws a SecurityException when the caller's token names a
                    // different interface.
                    data.enforceInterface("com.tencent.tmf.web.IPCCallback");
                    this.onResult(data.readString());
                    reply.writeNoException();
                    return true;
                default:
            }

            // Codes not handled here go to Binder's default, which returns false for codes it does
            // not know.
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        public static class IpcCallbackProxy implements IIpcCallback {

            public IBinder remote;

            public IpcCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(String param) throws android.os.RemoteException {
                // Both parcels come from Android's pool and are recycled in finally, so they go
                // back even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.tmf.web.IPCCallback");
                    data.writeString(param);
                    this.remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
