/*
 * Asks the user about permission-gated actions and passes the answer to a callback.
 * showPermissionDialog builds a dialog that cannot be cancelled; its message names the permission,
 * and its two buttons report false or true. requestPermissions instead starts PermissionsActivity,
 * passing the callback through a static field and the permission names as an intent extra. obtain
 * attaches one prompter to a controller on first use and returns that same prompter afterwards.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.tencent.tmf.sysweb.impl.permission.PermissionsActivity;

import app.permission2.Permission;
import app.core2.EmptyUtils;
import app.core2.ResultCallback;
import external.ExternalController;
import app.lifecycle.LifecycleComponent;
import policy.ActionPolicy;
import resources.Strings;

/**
 * 系统权限询问的处理器
 */
public class PermissionPrompter implements ActionPolicy {

    public void showPermissionDialog(@NonNull Context context, @NonNull Permission permission, final ResultCallback<Boolean> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A permission matched by none of the branches below leaves the dialog message empty.
        String format = "";
        if (permission == Permission.COPY) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_copy));
        } else if (permission == Permission.DOWNLOAD || permission == Permission.STORAGE) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_storage));
        } else if (permission == Permission.CAMERA) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_camera));
        } else if (permission == Permission.EMAIL) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_email));
        } else if (permission == Permission.DEEPLINK) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_deeplink));
        } else if (permission == Permission.GALLERY) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_gallery));
        } else if (permission == Permission.LOCATION) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_location));
        } else if (permission == Permission.MAP) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_map));
        } else if (permission == Permission.SHARE) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_share));
        } else if (permission == Permission.TEL) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_tel));
        } else if (permission == Permission.AUDIO) {
            format = context.getString(Strings.permission_tips, context.getString(Strings.permission_audio));
        }
        // The composed message is logged before the dialog is built.
        Log.println(Log.INFO, "SafeWeb", "权限询问：" + format);
        builder.setMessage(format)
                .setNegativeButton(context.getString(Strings.permission_reject), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback may be null; it is checked before use, and the dialog is
                        // dismissed either way.
                        if (EmptyUtils.isNotEmpty(callback)) {
                            callback.onResult(false);
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(Strings.permission_allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The allow button reports true in the same way the reject button reports
                        // false.
                        if (EmptyUtils.isNotEmpty(callback)) {
                            callback.onResult(true);
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        // With cancel disabled, back presses and taps outside cannot close the dialog, so it ends
        // only through one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 请求权限，弹框等逻辑交由 PermissionsActivity 处理
     */
    public void requestPermissions(@NonNull Context context, @NonNull Permission permission, @NonNull String[] permissions, ResultCallback<Boolean> callback) {
        ResultCallback<Boolean> temp = PermissionsActivity.resultCallback;
        // Any failure while starting the activity is swallowed, and the callback is then not
        // invoked here.
        try {
            // The static field holds a single pending callback, so a second request made before
            // the first is answered replaces it.
            PermissionsActivity.resultCallback = callback;
            Intent i = new Intent(context, PermissionsActivity.class);
            i.putExtra("params_permissions", permissions);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } catch (Throwable e) {

        }
    }

    /**
     * 获取某控制器的权限管理器，若不存在，则创建
     */
    public static ActionPolicy obtain(@NonNull ExternalController controller) {
        // The cast needs a LifecycleComponent; any other ExternalController throws ClassCastException.
        ActionPolicy policy = ((LifecycleComponent) controller).settings;
        // An existing policy on the controller is returned unchanged.
        if (EmptyUtils.isEmpty(policy)) {
            // The new prompter is stored on the controller, so later calls return this same
            // instance.
            policy = new PermissionPrompter();
            ((LifecycleComponent) controller).settings = policy;
        }
        return policy;
    }

}
