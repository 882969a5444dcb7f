/*
 * Lists the permissions the app currently holds for storage, camera, fine location and VPN, one
 * row each with a title and an explanation. A row appears only when its permission is held, always
 * in that order, so the list can be empty. The list is passed to the callback before loadItems
 * returns.
 */
package app.settings2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.codec.DataCallback;
import app.crypto.keys.KeyManager;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.tmf.android.application.ContextHolder;
import app.colors.ColorIds;
import app.colors.StringRes;

import java.util.ArrayList;
import java.util.List;

public class PermissionSource extends AsyncDataSource<ArrayListModel> {
    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        // Capacity 5 exceeds the at most four rows added below.
        List<BaseModel> permissionListData = new ArrayList<>(5);
        // Looked up once and shared by every row.
        int defaltTextColor = ContextHolder.context.getResources().getColor(app.colors.ColorIds.sdp_main_color_black);

        // checkSelfPermission only reports the current grant; a denied or never-requested
        // permission simply omits its row and prompts nothing.
        if (ContextCompat.checkSelfPermission(ContextHolder.context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            permissionListData.add(new DLTextViewModel("", ContextHolder.context.getString(StringRes.storage_permission),
                    ContextHolder.context.getString(StringRes.request_external_storage_perm_dialog_text), null, defaltTextColor));
        }
        if (ContextCompat.checkSelfPermission(ContextHolder.context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            permissionListData.add(new DLTextViewModel("", ContextHolder.context.getString(StringRes.camera_permission),
                    ContextHolder.context.getString(StringRes.camera_permission_remark), null, defaltTextColor));
        }
        if (ContextCompat.checkSelfPermission(ContextHolder.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            permissionListData.add(new DLTextViewModel("", ContextHolder.context.getString(StringRes.location_permission),
                    ContextHolder.context.getString(StringRes.location_permission_remark), null, defaltTextColor));
        }
        // VPN consent comes from the stored consent flag, not a runtime permission check, and this
        // row carries an extra importance note.
        if(KeyManager.InstanceHolder.instance.hasVpnServiceAgreed()){
            DLTextViewModel dLTextViewModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.vpn_permission),
                    ContextHolder.context.getString(StringRes.vpn_permission_remark), null, defaltTextColor);
            // annotationText is set only on this row, so the other rows keep the view model's
            // default.
            dLTextViewModel.annotationText = ContextHolder.context.getString(StringRes.important_permission_tip);
            permissionListData.add(dLTextViewModel);
        }

        // When nothing is granted, an empty list is passed, not null.
        callback.onResult(new ArrayListModel(permissionListData));
    }
}
