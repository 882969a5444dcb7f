/*
 * Starts a QR scanning activity by class name and relays its result to the caller's callback.
 * startScan stores the callback and registers this object with the activity through a reflective
 * static call to setValueCallback. It then launches the activity in a new task. The activity later
 * calls onResult, which forwards the string. Exceptions in either step are logged, not thrown.
 */
package app.qrcode;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core2.LogUtils;
import app.core2.ResultCallback;
import app.scan.Listener;
import app.util2.AppUtils;

import java.util.List;

public class QrCodeScanner implements Listener, ResultCallback {
    public ResultCallback<String> callback;

    public void startScan(@NonNull Activity activity, @Nullable ResultCallback<String> result, List<Listener.ScanFormat> formats, @Nullable String title) {
        try {
            callback = result;
            // Registration must happen before the activity starts, so the activity has this object
            // to report back to.
            AppUtils.invokeStaticMethod("com.tencent.temm.mummodule.login.view.QRCodeScanMainActivity", "setValueCallback",
                    new Class[]{ResultCallback.class},
                    null, new Object[]{this}, 1);

            Intent intent = new Intent();
            intent.setClassName(AppUtils.appContext.getPackageName(), "com.tencent.temm.mummodule.login.view.QRCodeScanMainActivity");
            // FLAG_ACTIVITY_NEW_TASK lets the activity start in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Throwable throwable) {
            LogUtils.logWarn("SafeWeb", "QRCode exception:", throwable);
        }
    }

    @Override
    public void onResult(Object str) {
        String value = (String) str;
        // If startScan never ran, or it stored a null callback, this call throws and the error is
        // only logged.
        try {
            callback.onResult(value);
        } catch (Throwable throwable) {
            LogUtils.logWarn("SafeWeb", "QRCode exception:", throwable);
        }
    }
}
