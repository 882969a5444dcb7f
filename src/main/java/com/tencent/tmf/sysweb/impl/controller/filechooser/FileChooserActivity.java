/*
 * Relays one chooser request through static fields. The caller sets intent, resultCallback and
 * optionally photoPath, then starts this activity, which launches the intent and turns its result
 * into a Uri array for the callback. answer always clears the fields and finishes, so each request
 * is used once, and because the fields are shared, only one request can be pending at a time.
 */
package com.tencent.tmf.sysweb.impl.controller.filechooser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import app.core2.ResultCallback;
import app.util2.AppUtils;

/**
 * Starts the intent the user chose in the file chooser sheet (camera, gallery, recorder, ...) and
 * answers resultCallback with the files it gave, the photo taken at photoPath, or null. Its input is
 * set by FileChooserDialogActivity before it starts.
 */
public class FileChooserActivity extends Activity {

    public static Intent intent;
    public static ResultCallback<Uri[]> resultCallback;
    public static String photoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the chooser is not launched a second time. The pending
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        try {
            // A null intent or no matching activity lands in the catch, which answers null so that
            // the callback still gets a reply. Request code 1 is not checked when the result comes
            // back.
            startActivityForResult(intent, 1);
        } catch (Throwable e) {
            answer(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] result = null;
        // Any result code other than RESULT_OK, such as a cancel, answers null.
        if (resultCode == RESULT_OK) {
            ClipData clip = data == null ? null : data.getClipData();
            // Clip data from a multi-select comes first, then a single data URI. Last comes the
            // photo file at photoPath, used only when the returned intent carries no URI and the
            // file exists.
            if (clip != null && clip.getItemCount() > 0) {
                result = new Uri[clip.getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = clip.getItemAt(i).getUri();
                }
            } else if (data != null && data.getData() != null) {
                result = new Uri[]{data.getData()};
            } else if (photoPath != null && new File(photoPath).exists()) {
                result = new Uri[]{AppUtils.getFileUri(this, new File(photoPath))};
            }
        }
        answer(result);
    }

    public void answer(Uri[] result) {
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
        // The fields are cleared only after the callback has run, so the next request starts from
        // empty fields.
        intent = null;
        resultCallback = null;
        photoPath = null;
        finish();
    }
}
