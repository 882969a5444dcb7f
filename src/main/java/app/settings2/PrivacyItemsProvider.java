/*
 * Builds the privacy menu with three navigation rows: related agreements, permission management
 * and the personal-information view. Each click starts CommonFragmentActivity through
 * ContainerNavigator with the target fragment's class name, passing the global ContextHolder
 * context and null for both trailing arguments. The rows share one arrow drawable and black text,
 * and the list goes to the callback synchronously.
 */
package app.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.binding.IndexedCallback;
import app.codec.DataCallback;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.colors.ids.StringRes;

import com.tencent.ioa.main.ui.fragment.PermissionFragment;
import com.tencent.ioa.main.ui.fragment.PersonalInfoViewFragment;
import com.tencent.ioa.main.ui.fragment.RelatedAgreementsFragment;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.tmf.android.application.ContextHolder;
import ui.common.ContainerNavigator;

import java.util.ArrayList;

public class PrivacyItemsProvider extends AsyncDataSource<ArrayListModel> {

    /**
     * The context argument is ignored; every string, resource and navigation call uses
     * ContextHolder.context, so an instance holds no state.
     */
    public PrivacyItemsProvider(Context context) {
    }

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        // Sized for exactly the three rows added below.
        ArrayList<BaseModel> items = new ArrayList<>(3);
        int blackColor = ContextHolder.context.getResources().getColor(ColorIds.sdp_main_color_black);
        Drawable gotoDrawable = ContextHolder.context.getDrawable(DrawableIds.ic_goto);
        BaseModel agreementModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.related_agreements), "", gotoDrawable, blackColor);
        agreementModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                // Navigation starts from the global context, not an Activity, and names the
                // fragment by its fully qualified class name; the other two rows follow the same
                // pattern.
                ContainerNavigator.startContainerActivity(ContextHolder.context,
                        CommonFragmentActivity.class,
                        RelatedAgreementsFragment.class.getName(),
                        null, null);
            }
        });
        items.add(agreementModel);
        BaseModel permissionManageModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.permission_manager), "", gotoDrawable, blackColor);
        permissionManageModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                ContainerNavigator.startContainerActivity(ContextHolder.context,
                        CommonFragmentActivity.class,
                        PermissionFragment.class.getName(),
                        null, null);
            }
        });
        items.add(permissionManageModel);
        BaseModel personalInfoModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.view_personal_info), "", gotoDrawable, blackColor);
        personalInfoModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                ContainerNavigator.startContainerActivity(ContextHolder.context,
                        CommonFragmentActivity.class,
                        PersonalInfoViewFragment.class.getName(),
                        null, null);
            }
        });
        items.add(personalInfoModel);

        // Delivered before loadItems returns, on the calling thread; the index and item passed to
        // the click callbacks are never read.
        ArrayListModel arrayListModel = new ArrayListModel(items);
        callback.onResult(arrayListModel);

    }
}
