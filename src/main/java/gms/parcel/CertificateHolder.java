/*
 * Base for certificate objects that compare first by a hash of a 25-byte prefix and then by their
 * full bytes. The constructor fixes the hash once. equals checks hashes through the CertData
 * interface, then unwraps the other side's bytes and compares them with getBytes. A
 * RemoteException counts as not equal.
 */
package gms.parcel;

import android.os.RemoteException;
import android.util.Log;

import certs.CertData;
import certs.CertDataStub;
import dynamic.ObjectWrappers;
import dynamic.WrappedObject;

import java.util.Arrays;

public abstract class CertificateHolder extends CertDataStub {
    public int hash;

    public CertificateHolder(byte[] bArr) {
        // the certificate prefix must be exactly 25 bytes long
        boolean z = true;
        z = bArr.length != 25 ? false : z;
        if (!z) {
            throw new IllegalArgumentException();
        } else {
            this.hash = Arrays.hashCode(bArr);
        }
    }

    public abstract byte[] getBytes();

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CertData)) {
            return false;
        }
        try {
            CertData certData = (CertData) obj;
            // The hash check runs first, so the byte unwrap, which can throw RemoteException,
            // happens only when the hashes agree.
            if (certData.getHash() != hashCode()) {
                return false;
            }
            WrappedObject wrapped = certData.getBytesWrapper();
            if (wrapped == null) {
                return false;
            }
            return Arrays.equals(getBytes(), (byte[]) ObjectWrappers.unwrap(wrapped));
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public final WrappedObject getBytesWrapper() {
        return ObjectWrappers.wrap(getBytes());
    }

    @Override
    public final int getHash() {
        return hashCode();
    }
}
