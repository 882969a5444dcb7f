/*
 * Defines a one-call Binder interface, onResult(callbackId, jsPrase, result), with a stub for the
 * receiving side and a proxy for the sending side. asInterface turns an IBinder into an
 * IH5Callback. It gives back the stub itself when the stub lives in the same process, and a proxy
 * otherwise. The proxy writes the interface token, an int and two strings, then transacts with
 * code 1. The stub's onTransact checks the token, reads the values in that same order and calls
 * the abstract onResult.
 */
package app.belderel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Carries a JS API's answer (ret, errMsg, result) back to the page's process.
 */
public interface IH5Callback extends IInterface {

    public void onResult(int callbackId, String jsPrase, String result) throws RemoteException;

    public static abstract class H5CallbackStub extends Binder implements IH5Callback {

        /**
         * Proxy and stub must use the same code; 1 equals IBinder.FIRST_CALL_TRANSACTION.
         */
        public static final int TRANSACTION_onResult = 1;
        private static final String DESCRIPTOR = "com.tencent.tmf.web.ICallbackH5";

        /**
         * Attaching under the descriptor is what lets asInterface return this object directly to
         * in-process callers.
         */
        public H5CallbackStub() {
            this.attachInterface(this, "com.tencent.tmf.web.ICallbackH5");
        }

        public static IH5Callback asInterface(IBinder obj) {
            if (null == obj) {
                return null;
            } else {
                IInterface iIntf = obj.queryLocalInterface("com.tencent.tmf.web.ICallbackH5");
                return (iIntf != null && iIntf instanceof IH5Callback)
                        ? (IH5Callback) iIntf : new H5CallbackProxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tencent.tmf.web.ICallbackH5");
                    return true;

                case TRANSACTION_onResult:
                    data.enforceInterface("com.tencent.tmf.web.ICallbackH5");
                    // Reads must follow the proxy's write order exactly: the int first, then the
                    // two strings.
                    this.onResult(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
            }
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        public abstract void onResult(int callbackId, String jsPrase, String result)
                throws RemoteException;

        public static class H5CallbackProxy implements IH5Callback {

            public IBinder remote;

            public H5CallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int callbackId, String jsPrase, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(callbackId);
                    data.writeString(jsPrase);
                    data.writeString(result);
                    // Flags 0 makes the call synchronous, so it blocks until the stub's onTransact
                    // returns. readException then rethrows any exception the remote side wrote
                    // into the reply.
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
