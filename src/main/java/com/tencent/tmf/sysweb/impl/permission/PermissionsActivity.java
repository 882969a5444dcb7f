/*
 * Runs a runtime permission check for a caller. Permission names come from the intent extra
 * params_permissions, and any not yet granted are requested. The outcome goes to the static
 * resultCallback, which callers must set before starting this activity, and the activity then
 * finishes.
 */
package com.tencent.tmf.sysweb.impl.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.resources.LayoutIds;

import app.core2.EmptyUtils;
import app.core2.ResultCallback;

public class PermissionsActivity extends Activity
{
    public String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 去除 title 栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setContentView comes after requestWindowFeature because Android refuses window features
        // once content is set.
        setContentView(LayoutIds.activity_permissions);

        try
        {
            permissions = getIntent().getStringArrayExtra("params_permissions");
            boolean privilege = true;
            // The loop stops at the first permission not granted. A missing extra makes it throw,
            // which lands in the catch and reports false. An empty array leaves privilege true and
            // reports true.
            for (String e : permissions)
            {
                privilege = (ContextCompat.checkSelfPermission(this, e) == PackageManager.PERMISSION_GRANTED);
                if (!privilege)
                {
                    break;
                }
            }
            if (!privilege) // 存在未授予的权限时发起申请
            {
                ActivityCompat.requestPermissions(this, permissions, 1001);
            } else
            {
                resultCallback.onResult(true);
                finish();
            }
        } catch (Throwable throwable)
        {
            if (EmptyUtils.isNotEmpty(resultCallback))
            {
                resultCallback.onResult(false);
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        try
        {
            boolean privilege = true;
            // grantResults is not read; each stored permission is checked again, so the answer is
            // true only if all are now granted.
            for (String e : this.permissions)
            {
                privilege = (ContextCompat.checkSelfPermission(this, e) == PackageManager.PERMISSION_GRANTED);
                if (!privilege)
                {
                    break;
                }
            }
            resultCallback.onResult(privilege);
        } catch (Throwable e)
        {

        }
        finish();
    }

    /**
     * Static, so it is shared by every instance of this activity.
     */
    public static ResultCallback<Boolean> resultCallback;
}
