/*
 * Certificate holder that keeps the full byte array but hashes only its first 25 bytes;
 * copyOfRange zero-pads a shorter array to 25.
 */
package gms.parcel;

import java.util.Arrays;

public final class ByteCertificate extends CertificateHolder {
    public final byte[] bytes;

    public ByteCertificate(byte[] bArr) {
        super(Arrays.copyOfRange(bArr, 0, 25));
        this.bytes = bArr;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
