/*
 * Copies a file through DeviceInfo.copyFileToTmp on a background task, then hides the loading
 * state and shows a GeneralDialog with a success title, a hint formatted with the returned name
 * and an OK button.
 */
package app.diagnostics;

import android.os.Bundle;

import com.tencent.assistant.impl.ui.GeneralDialog;
import com.tencent.assistant.impl.ui.fragment.FileAttrFragment;

import java.io.File;

import resources.StringRes;
import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;
import tasks.AsyncTaskHelper;

public class FileCopyCallback implements AsyncTaskHelper.TaskCallback2 {

    public final FileAttrFragment fragment;

    public FileCopyCallback(FileAttrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // The caller must pass the File as the first task argument.
        return DeviceInfo.copyFileToTmp((File) objects[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        String fileName = (String) result;
        fragment.hideLoading();
        Bundle bundle = new Bundle();
        // The -1 in ATTR1 also forms the dialog tag, "GeneralDialog#-1".
        bundle.putInt("ATTR1", -1);
        bundle.putString("ATTR2", DeviceInfo.getStringById(StringRes.pd_success));
        // pd_copy_hint is used as a format string that receives the returned name.
        bundle.putString("ATTR3", String.format(DeviceInfo.getStringById(StringRes.pd_copy_hint), fileName));
        bundle.putString("ATTR5", DeviceInfo.getStringById(StringRes.pd_ok));
        GeneralDialog dialog = new GeneralDialog();
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "GeneralDialog#" + bundle.getInt("ATTR1"));
    }
}
