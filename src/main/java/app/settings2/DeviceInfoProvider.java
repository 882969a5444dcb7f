/*
 * Builds the device-information list with one row each for the GUID, Android ID, device model and
 * MAC address, skipping any value that comes back empty. Each row shows its value, a blue copy
 * hint and a click handler that puts that value on the clipboard under a fixed label and shows a
 * success toast. The finished list goes to the callback synchronously at the end of loadItems, so
 * the caller gets it on the calling thread.
 */
package app.settings2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.auth2.GuidManager;
import app.codec.DataCallback;
import app.codec.DeviceInfoUtils;
import app.colors.ColorIds;
import app.colors.ids.StringRes;
import app.util2.AppUtils;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;

public class DeviceInfoProvider extends AsyncDataSource<ArrayListModel> {

    /**
     * Used for the Android ID and MAC lookups and to reach the clipboard service; titles, colors
     * and hint text come from the global ContextHolder context instead.
     */
    public Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        // Capacity 1 is only the initial size; the list grows to hold up to four rows.
        ArrayList<BaseModel> items = new ArrayList<>(1);
        int blackColor = ContextHolder.context.getResources().getColor(ColorIds.sdp_main_color_black);

        String tips = ContextHolder.context.getString(StringRes.onclick_copy);
        int tipsBlueColor = ContextHolder.context.getResources().getColor(ColorIds.color_blue);

        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        // Each of the four checks works the same way: an empty value produces no row, so the list
        // can hold anywhere from zero to four rows.
        if (!TextUtils.isEmpty(guid)) {
            DLTextViewModel guidModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.guid), guid, null, blackColor);
            guidModel.subText = tips;
            guidModel.subTextColor = tipsBlueColor;
            // The listener captures the local guid, so a click copies the value read at load time,
            // not a fresh lookup; the other three rows do the same.
            guidModel.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyToClipboard(DeviceInfoProvider.this, "guid", guid);
                }
            };
            items.add(guidModel);
        }
        String androidId = DeviceInfoUtils.getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            DLTextViewModel androidIdModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.android_id), androidId, null, blackColor);
            androidIdModel.subText = tips;
            androidIdModel.subTextColor = tipsBlueColor;
            androidIdModel.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyToClipboard(DeviceInfoProvider.this, "androidId", androidId);
                }
            };
            items.add(androidIdModel);
        }
        String modelName = DeviceInfoUtils.getModel();
        if (!TextUtils.isEmpty(modelName)) {
            DLTextViewModel modelNameModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.model_name), modelName, null, blackColor);
            modelNameModel.subText = tips;
            modelNameModel.subTextColor = tipsBlueColor;
            modelNameModel.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyToClipboard(DeviceInfoProvider.this, "modelName", modelName);
                }
            };
            items.add(modelNameModel);
        }
        String macAddress = DeviceInfoUtils.getMacAddress(context);
        // "02:00:00:00:00:00" 是系统返回的占位地址，不是真实的MAC地址，不展示
        if (!TextUtils.isEmpty(macAddress) && !TextUtils.equals(macAddress, "02:00:00:00:00:00")) {
            DLTextViewModel macAddressModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.mac_address), macAddress, null, blackColor);
            macAddressModel.subText = tips;
            macAddressModel.subTextColor = tipsBlueColor;
            macAddressModel.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyToClipboard(DeviceInfoProvider.this, "mac", macAddress);
                }
            };
            items.add(macAddressModel);
        }

        // Wraps the rows and delivers them before loadItems returns, on the calling thread.
        ArrayListModel arrayListModel = new ArrayListModel(items);
        callback.onResult(arrayListModel);
    }

    /**
     * Static helper that takes the provider only to reach its context. It gets the clipboard
     * service from that context's application context, sets a plain-text clip with the given label
     * and value, and then shows the success toast through showToastOnMain.
     */
    public static void copyToClipboard(DeviceInfoProvider provider, String label, String value) {
        ClipboardManager clipboard = (ClipboardManager) provider.context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, value);
        clipboard.setPrimaryClip(clipData);

        // 显示复制成功提示
        AppUtils.showToastOnMain(ContextHolder.context.getString(StringRes.copy_success), Toast.LENGTH_SHORT);
    }
}
