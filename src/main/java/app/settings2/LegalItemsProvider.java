/*
 * Builds the three legal-document rows: privacy policy, software license agreement and the
 * third-party information sharing list. Each row has black text and a forward arrow. A click calls
 * the matching AppUtils opener with the provider's context; the index and item arguments passed to
 * the callback are never read. The list is delivered to the callback synchronously.
 */
package app.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.binding.IndexedCallback;
import app.codec.DataCallback;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.colors.ids.StringRes;
import app.util2.AppUtils;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;

public class LegalItemsProvider extends AsyncDataSource<ArrayListModel> {

    /**
     * Passed to the AppUtils openers when a row is clicked; titles, color and icon come from
     * ContextHolder.context instead.
     */
    public Context context;

    public LegalItemsProvider(Context context) {
        this.context = context;
    }

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        // Capacity 4 is more than the three rows added; it is only the initial size.
        ArrayList<BaseModel> items = new ArrayList<>(4);

        int blackColor = ContextHolder.context.getResources().getColor(ColorIds.sdp_main_color_black);
        // One drawable instance is shared by all three rows.
        Drawable gotoDrawable = ContextHolder.context.getDrawable(DrawableIds.ic_goto);

        BaseModel privacyModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.privacy_policy), "", gotoDrawable, blackColor);
        privacyModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                AppUtils.openPrivacyPolicy(context);
            }
        });
        items.add(privacyModel);

        BaseModel agreementModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.software_license_agreement), "", gotoDrawable, blackColor);
        agreementModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                AppUtils.openSoftwareAgreement(context);
            }
        });
        items.add(agreementModel);

        BaseModel sharingModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.third_info_sharing_checklist), "", gotoDrawable, blackColor);
        sharingModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                AppUtils.openThirdPartySharingList(context);
            }
        });
        items.add(sharingModel);

        // Delivered before loadItems returns, on the calling thread.
        ArrayListModel arrayListModel = new ArrayListModel(items);
        callback.onResult(arrayListModel);

    }
}
