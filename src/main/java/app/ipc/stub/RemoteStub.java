/*
 * Service side of a Binder interface. The constructor registers this object under the descriptor,
 * and onTransact checks the caller's interface token before handing call codes to
 * onCustomTransact, which subclasses override.
 */
package app.ipc.stub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean z;
        // Codes above 16777215 go to Binder's own handling first. If the superclass leaves one
        // unhandled, it still reaches onCustomTransact without a token check.
        if (i > 16777215) {
            z = super.onTransact(i, parcel, parcel2, i2);
        } else {
            // enforceInterface throws when the request's token differs from the constructor's
            // descriptor, so such a call never reaches onCustomTransact.
            parcel.enforceInterface(getInterfaceDescriptor());
            z = false;
        }
        return z ? true : onCustomTransact(i, parcel, parcel2, i2);
    }

    public boolean onCustomTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
