/*
 * Drives one runtime-permission request at a time and reports the outcome to the shared listener
 * holder. requestPermission reports empty or already-granted permissions at once. Otherwise it
 * asks the system and schedules message 802 on a main-thread handler 200 ms later, which shows an
 * explanation overlay. onRequestPermissionsResult cancels that message, hides the overlay and
 * forwards the result. For fine location, a granted result may be routed to the location guide
 * instead of the listener. createRequestView must be called first for any overlay to appear.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback2.ListenerHolder;
import app.callback2.ProgressListener;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.permission.location.LocationPermissionRequester;
import app.resources4.ColorRes2;
import app.resources4.LayoutRes2;
import app.resources4.ResourceIds;
import app.resources4.StringRes;

import com.tencent.tmf.android.application.ContextHolder;

public class PermissionRequestPresenter implements Handler.Callback {

    /**
     * Holds the most recent request, so a second call before the answer overwrites it and the
     * result is reported under the newer name.
     */
    public String permission;
    public View requestView;
    public LocationPermissionRequester tipController =
            new LocationPermissionRequester(new LocationRequesterCallback(this));
    /**
     * Bound to the main looper with this presenter as callback, so handleMessage runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), this);
    public ListenerHolder permissionMgr;

    /**
     * Creates the ListenerHolder singleton lazily with double-checked locking. Every presenter
     * therefore shares one holder and one current listener.
     */
    public PermissionRequestPresenter() {
        if (ListenerHolder.instance == null) {
            synchronized (ListenerHolder.class) {
                if (ListenerHolder.instance == null) {
                    ListenerHolder.instance = new ListenerHolder();
                }
            }
        }
        this.permissionMgr = ListenerHolder.instance;
    }

    /**
     * Inflates the overlay detached from any parent; the caller must add it to a layout. It starts
     * hidden until message 802 fires.
     */
    public View createRequestView() {
        Context context = ContextHolder.context;
        this.requestView = LayoutInflater.from(context).inflate(LayoutRes2.layout_permission_request_view, null, false);
        this.requestView.setBackgroundColor(context.getColor(ColorRes2.UEM_black_50));
        this.requestView.setVisibility(View.GONE);
        return this.requestView;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull int[] grantResults) {
        // 803 matches the request code passed to ActivityCompat.requestPermissions; other codes
        // are ignored.
        if (requestCode == 803) {
            // Removing the pending 802 keeps the overlay from appearing after the user has already
            // answered within the 200 ms delay.
            this.handler.removeMessages(802);
            if (this.requestView != null) {
                this.requestView.setVisibility(View.GONE);
            }
            TextBuilders.appendAndLog(TextBuilders.newBuilder("[privacy_protection] getRequestResult, permission: "), this.permission, "PermissionRequestViewModel");
            // A granted fine-location result that needs guidance is not reported here. A denial,
            // an empty result array or any other permission goes straight to the listener with the
            // raw grant results.
            if (TextUtils.equals(this.permission, "android.permission.ACCESS_FINE_LOCATION") &&
                            grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            tipController.guideLocationIfNeeded(activity)) {
                AppLogger.info("PermissionRequestViewModel", "位置权限不足或者没有开启GPS开关，去引导");
            } else {
                this.permissionMgr.notifyListener(this.permission, grantResults);
            }
        }
    }

    /**
     * Replaces the holder's listener, so a listener waiting on an earlier request no longer
     * receives its result.
     */
    public void requestPermission(Activity activity, String perm, ProgressListener progressListener) {
        this.permission = perm;
        this.permissionMgr.listener = progressListener;
        // An empty or null permission is reported as granted; 0 equals
        // PackageManager.PERMISSION_GRANTED.
        if (TextUtils.isEmpty(this.permission)) {
            this.permissionMgr.notifyListener(this.permission, new int[]{0});
            return;
        }
        // Already granted: fine location may still divert to the guide, which then owns the reply;
        // everything else is reported as granted without a system dialog.
        if (ContextCompat.checkSelfPermission(activity, this.permission) == 0) {
            if (TextUtils.equals(this.permission, "android.permission.ACCESS_FINE_LOCATION") &&
                    tipController.guideLocationIfNeeded(activity)) {
                AppLogger.info("PermissionRequestViewModel", "[privacy_protection] 位置权限不足或者没有开启GPS开关，去引导");
                return;
            } else {
                this.permissionMgr.notifyListener(this.permission, new int[]{0});
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, new String[]{this.permission}, 803);
        // Show the explanation overlay only if the system dialog is still pending after a short delay
        this.handler.sendEmptyMessageDelayed(802, 200);
    }

    /**
     * The location guide's host: reports the guide's outcome through this presenter's listener.
     */
    public static class LocationRequesterCallback implements LocationPermissionRequester.RequesterHost {
        public final PermissionRequestPresenter outer;

        public LocationRequesterCallback(PermissionRequestPresenter outer) {
            this.outer = outer;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // The message is removed again so a duplicate 802 cannot re-show the overlay.
        if (message.what == 802) {
            handler.removeMessages(802);
            if (requestView != null) {
                int title = 0;
                int text = 0;
                // Only location, external storage and camera have custom texts. For any other
                // permission the overlay still becomes visible with the layout's own text.
                if (TextUtils.equals(permission, "android.permission.ACCESS_FINE_LOCATION")) {
                    title = StringRes.request_location_perm_dialog_title;
                    text = StringRes.request_location_perm_dialog_text;
                } else if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    title = StringRes.request_external_storage_perm_dialog_title;
                    text = StringRes.request_external_storage_perm_dialog_text;
                } else if (TextUtils.equals(permission, "android.permission.CAMERA")) {
                    title = StringRes.request_camera_perm_dialog_title;
                    text = StringRes.request_camera_perm_dialog_text;
                }
                if (title != 0 && text != 0) {
                    TextView textTitle = (TextView) requestView.findViewById(ResourceIds.pure_request_tips_title);
                    if (textTitle != null) {
                        textTitle.setText(ContextHolder.context.getString(title));
                    }
                    TextView textContent = (TextView) requestView.findViewById(ResourceIds.pure_request_tips_content);
                    if (textContent != null) {
                        textContent.setText(ContextHolder.context.getString(text));
                    }
                }
                requestView.setVisibility(View.VISIBLE);
            }
        }
        // Returning false lets the Handler run its default handling as well.
        return false;
    }

}
