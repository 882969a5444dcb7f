/*
 * Defines the Binder call by which one process hands a native request to another: jsCallNative
 * carries two strings and an IH5Callback binder. The proxy writes the token, both strings and the
 * callback as a strong binder. The stub reads them back in the same order and turns the binder
 * into an IH5Callback through H5CallbackStub.asInterface. The implementation can then answer by
 * calling onResult on that callback, which travels back over Binder to the process that owns it.
 */
package app.belderel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteJsBridge extends IInterface {

    public void jsCallNative(String pageUrl, String params, IH5Callback callbackH5)
            throws RemoteException;

    public static abstract class RemoteJsBridgeStub extends Binder implements IRemoteJsBridge {

        public RemoteJsBridgeStub() {
            this.attachInterface(this, "com.tencent.tmf.web.IRemoteJsBridge");
        }

        public static IRemoteJsBridge asInterface(android.os.IBinder obj) {
            if (null == obj) {
                return null;
            } else {
                IInterface iIntf = obj.queryLocalInterface("com.tencent.tmf.web.IRemoteJsBridge");
                return (iIntf != null && iIntf instanceof IRemoteJsBridge)
                        ? (IRemoteJsBridge) iIntf : new RemoteJsBridgeProxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tencent.tmf.web.IRemoteJsBridge");
                    return true;

                case TRANSACTION_jsCallNative:
                    data.enforceInterface("com.tencent.tmf.web.IRemoteJsBridge");
                    // The third argument is a proxy when the callback lives in the calling
                    // process, and the stub itself when both sides share a process.
                    this.jsCallNative(data.readString(), data.readString(),
                            IH5Callback.H5CallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
            }
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        public static class RemoteJsBridgeProxy implements IRemoteJsBridge {

            public IBinder remote;

            public RemoteJsBridgeProxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * refer and action fill the pageUrl and params slots of the interface, in that order.
             */
            @Override
            public void jsCallNative(String refer, String action, IH5Callback callback)
                    throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.tmf.web.IRemoteJsBridge");
                    data.writeString(refer);
                    data.writeString(action);
                    // A local H5CallbackStub's asBinder returns the stub itself, so the remote
                    // side receives a live reference it can call back through.
                    data.writeStrongBinder(callback.asBinder());
                    this.remote
                            .transact(TRANSACTION_jsCallNative, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }

        /**
         * The single call code, shared by the stub's switch and the proxy's transact.
         */
        public static final int TRANSACTION_jsCallNative = 1;
    }
}
