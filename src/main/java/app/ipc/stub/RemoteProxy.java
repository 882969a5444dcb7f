/*
 * Client side of a Binder call. newRequestParcel starts a request that carries the interface
 * descriptor. transactAndRead sends that request and returns the reply, after rethrowing any
 * exception the remote side wrote into it.
 */
package app.ipc.stub;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    public final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Sends synchronously (flags 0) and recycles the request in every case. The caller owns the
     * returned reply and must recycle it; here the reply is recycled only when a RuntimeException
     * escapes.
     */
    public final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
