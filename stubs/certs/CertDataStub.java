// Stand-in for the play-services certificate-data binder base: a local Binder that is its own
// CertData.
package certs;

import android.os.Binder;
import android.os.IBinder;

public abstract class CertDataStub extends Binder implements CertData {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
