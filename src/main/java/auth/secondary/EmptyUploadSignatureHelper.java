/*
 * Implements IUploadSignatureNetHelper with methods that do nothing. The request and the callback
 * are dropped and execute sends nothing. An INetCallback handed to this class is therefore never
 * invoked by it.
 */
package auth.secondary;

import androidx.annotation.NonNull;

import com.tencent.tmf.biometricauth.net.INetCallback;
import com.tencent.tmf.biometricauth.net.IUploadSignatureNetHelper;

public class EmptyUploadSignatureHelper implements IUploadSignatureNetHelper {
    public void execute() {
    }

    public void setCallback(INetCallback<UploadSignatureResult> iNetCallback) {
    }

    public void setRequest(@NonNull Object obj) {
    }
}
