// Stand-in for the play-services certificate-data interface: a certificate's hash and its bytes,
// wrapped.
package certs;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.WrappedObject;

public interface CertData extends IInterface {
    WrappedObject getBytesWrapper() throws RemoteException;

    int getHash() throws RemoteException;
}
