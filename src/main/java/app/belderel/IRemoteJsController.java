/*
 * Defines a four-call Binder interface that lets one process drive JavaScript-related work in
 * another. nativeCallJs sends a function name, an IIpcCallback and a string array.
 * broadcastJsEvent and addJsApi each send two strings, and registBinder sends a name with a raw
 * IBinder. The proxy writes each call as the interface token, then the arguments, then transacts
 * with a code and waits for the reply. The stub's onTransact switches on that code, checks the
 * token, reads the arguments back in the same order and calls the abstract method. The codes are
 * registBinder 1, addJsApi 2, nativeCallJs 3 and broadcastJsEvent 4.
 */
package app.belderel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteJsController extends IInterface {

    /**
     * The IIpcCallback gives the implementation a way to send a single string back to the caller's
     * process through onResult.
     */
    public void nativeCallJs(String jsFn, IIpcCallback callback, String[] params)
            throws RemoteException;


    public void broadcastJsEvent(String jsFn, String data) throws RemoteException;

    public void addJsApi(String jsObj, String callbackName) throws RemoteException;

    /**
     * The binder crosses unwrapped, so the implementation receives the object the caller passed,
     * or a proxy for it if it lives in another process.
     */
    public void registBinder(String name, IBinder binder) throws RemoteException;

    public static abstract class RemoteJsControllerStub extends Binder implements
            IRemoteJsController{

        public RemoteJsControllerStub() {
            this.attachInterface(this, "com.tencent.tmf.web.IRemoteJsController");
        }

        /**
         * Returns null for a null binder, this stub for in-process callers and a
         * RemoteJsControllerProxy otherwise.
         */
        public static IRemoteJsController asInterface(android.os.IBinder obj) {
            if (null == obj) {
                return null;
            } else {
                IInterface iIntf = obj
                        .queryLocalInterface("com.tencent.tmf.web.IRemoteJsController");
                return (iIntf != null
                        && iIntf instanceof IRemoteJsController) ? (IRemoteJsController) iIntf
                        : new RemoteJsControllerProxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tencent.tmf.web.IRemoteJsController");
                    return true;
                case TRANSACTION_registBinder:
                    data.enforceInterface("com.tencent.tmf.web.IRemoteJsController");
                    String binderName = data.readString();
                    // readStrongBinder yields the local Binder when both sides share a process,
                    // and a proxy object otherwise.
                    IBinder binder = data.readStrongBinder();
                    this.registBinder(binderName, binder);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addJsApi:
                    data.enforceInterface("com.tencent.tmf.web.IRemoteJsController");
                    String jsObj = data.readString();
                    String callbackName = data.readString();
                    this.addJsApi(jsObj, callbackName);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_nativeCallJs:
                    data.enforceInterface("com.tencent.tmf.web.IRemoteJsController");
                    String callFn = data.readString();
                    // The callback binder is wrapped through IpcCallbackStub.asInterface before
                    // the string array is read. This matches the proxy's write order of name,
                    // binder, array.
                    IIpcCallback callback =
                            IIpcCallback.IpcCallbackStub.asInterface(data.readStrongBinder());
                    // createStringArray gives null when the proxy wrote a null array, so
                    // nativeCallJs may receive null params.
                    String[] params = data.createStringArray();
                    this.nativeCallJs(callFn, callback, params);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_broadcastJsEvent:
                    data.enforceInterface("com.tencent.tmf.web.IRemoteJsController");
                    String eventFn = data.readString();
                    String eventData = data.readString();
                    this.broadcastJsEvent(eventFn, eventData);
                    reply.writeNoException();
                    return true;

            }
            // Codes 1 to 4 return above; anything else goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        public static class RemoteJsControllerProxy implements IRemoteJsController {

            public IBinder remote;

            public RemoteJsControllerProxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * name, event and params map onto the interface's jsFn, callback and params.
             */
            @Override
            public void nativeCallJs(String name, IIpcCallback event, String[] params)
                    throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.tmf.web.IRemoteJsController");
                    data.writeString(name);
                    // The callback must be non-null, since asBinder is called on it directly.
                    data.writeStrongBinder(event.asBinder());
                    // writeStringArray records the length first, or a marker for null, and
                    // createStringArray on the stub side reads that back.
                    data.writeStringArray(params);
                    this.remote
                            .transact(TRANSACTION_nativeCallJs, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * name and params fill the jsFn and data slots; the call waits for the reply before
             * returning.
             */
            @Override
            public void broadcastJsEvent(String name, String params)
                    throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.tmf.web.IRemoteJsController");
                    data.writeString(name);
                    data.writeString(params);
                    this.remote.transact(TRANSACTION_broadcastJsEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * obj and event fill the jsObj and callbackName slots.
             */
            @Override
            public void addJsApi(String obj, String event) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.tmf.web.IRemoteJsController");
                    data.writeString(obj);
                    data.writeString(event);
                    this.remote
                            .transact(TRANSACTION_addJsApi, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Passes obj as a raw strong binder; the receiving stub does no asInterface conversion
             * on it.
             */
            @Override
            public void registBinder(String key, IBinder obj) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.tmf.web.IRemoteJsController");
                    data.writeString(key);
                    data.writeStrongBinder(obj);
                    this.remote
                            .transact(TRANSACTION_registBinder, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

        }

        /**
         * Each code must match between the proxy's transact and the stub's switch; registBinder
         * takes 1, the first call code.
         */
        public static final int TRANSACTION_nativeCallJs = 3;
        public static final int TRANSACTION_broadcastJsEvent = 4;
        public static final int TRANSACTION_addJsApi = 2;
        public static final int TRANSACTION_registBinder = 1;

    }
}
