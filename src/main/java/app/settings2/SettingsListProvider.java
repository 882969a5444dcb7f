/*
 * Builds the main settings list in a fixed order: account and security, language, an optional
 * peace-of-mind switch, function manager, privacy and permissions, collected personal information,
 * and about. Most rows open a fragment inside CommonFragmentActivity through ContainerNavigator.
 * The collected-information row opens a web page from the current Activity, the switch toggles a
 * stored per-user flag, and the about row starts an update check. The list is delivered to the
 * callback synchronously.
 */
package app.settings2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import app.auth.LoginView;
import app.auth2.CommonUtils;
import app.binding.IndexedCallback;
import app.codec.DataCallback;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.colors.ids.StringRes;
import license.LicenseHolder;
import enums.LocalStore;
import app.util2.AppUtils;
import framework.config.Framework;
import lifecycle2.ActivityHolder;
import ui.common.ContainerNavigator;

import com.tencent.ioa.main.ui.fragment.AccountAndSecurityFragment;
import com.tencent.ioa.main.ui.fragment.FunctionManagerFragment;
import com.tencent.ioa.main.ui.fragment.LanguageFragment;
import com.tencent.ioa.main.ui.fragment.PrivacyAndPermissionsFragment;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLSwitchViewModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.basemodule.ui.base.WebViewActivity;
import com.tencent.temm.update.api.IUpdateService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;

public class SettingsListProvider extends AsyncDataSource<ArrayListModel> {

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        // Capacity 6 is only the initial size; seven rows are added when the switch row is
        // present.
        ArrayList<BaseModel> items = new ArrayList<>(6);
        int blackColor = ContextHolder.context.getResources().getColor(ColorIds.sdp_main_color_black);
        Drawable gotoDrawable = ContextHolder.context.getDrawable(DrawableIds.ic_goto);

        BaseModel setting1Model = new DLTextViewModel("", ContextHolder.context.getString(StringRes.account_and_security), "", gotoDrawable, blackColor);
        setting1Model.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                // Navigation uses the global context and the fragment's class name; the language,
                // function manager and privacy rows follow the same pattern.
                ContainerNavigator.startContainerActivity(ContextHolder.context,
                        CommonFragmentActivity.class,
                        AccountAndSecurityFragment.class.getName(),
                        null, null);
            }
        });
        items.add(setting1Model);

        BaseModel languageModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.setting_language), "", gotoDrawable, blackColor);
        languageModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                ContainerNavigator.startContainerActivity(ContextHolder.context,
                        CommonFragmentActivity.class,
                        LanguageFragment.class.getName(),
                        null, null);
            }
        });
        items.add(languageModel);

        // 安心模式
        if (LicenseHolder.getInstance().isPeaceModeEnabled()) {
            // The switch row exists only when the license enables this mode. Its state is keyed by
            // the logged-in user's uid, which is read once at load time and reused by the click
            // handler.
            String informerEmail = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getUserInfo().uid;
            boolean isSafeMode = LocalStore.Holder.INSTANCE.isSafeMode(informerEmail);
            DLSwitchViewModel peaceOfMindModel = new DLSwitchViewModel(0L, ContextHolder.context.getString(StringRes.peace_mind), "", isSafeMode, null);
            peaceOfMindModel.setModelOperatorListener(new IndexedCallback() {
                @Override
                public void onIndexedValue(int index, Object item) {
                    // This local isSafeMode shadows the one read at load time and holds the state
                    // before the click. Both the view model and the stored flag are flipped, and
                    // the toast is chosen from the old value: turning the mode off (old value
                    // true) shows the manual-mode tip, and turning it on shows the safe-mode tip.
                    boolean isSafeMode = peaceOfMindModel.checked.get();
                    peaceOfMindModel.checked.set(!isSafeMode);
                    LocalStore.Holder.INSTANCE.setSafeMode(informerEmail, !isSafeMode);
                    AppUtils.showToastOnMain(ContextHolder.context.getString(isSafeMode ? StringRes.select_manual_mode_tip : StringRes.select_safe_mode_tip), Toast.LENGTH_SHORT);
                }
            });
            items.add(peaceOfMindModel);
        }

        BaseModel funcManagerModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.function_manager), "", gotoDrawable, blackColor);
        funcManagerModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                ContainerNavigator.startContainerActivity(ContextHolder.context,
                        CommonFragmentActivity.class,
                        FunctionManagerFragment.class.getName(),
                        null, null);
            }
        });
        items.add(funcManagerModel);

        BaseModel personalModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.privacy_and_permissions), "", gotoDrawable, blackColor);
        personalModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                ContainerNavigator.startContainerActivity(ContextHolder.context,
                        CommonFragmentActivity.class,
                        PrivacyAndPermissionsFragment.class.getName(),
                        null, null);
            }
        });
        items.add(personalModel);

        // 收集个人信息清单
        BaseModel collectInfoModel = new DLTextViewModel("", ContextHolder.context.getString(StringRes.collected_personal_info), "", gotoDrawable, blackColor);
        collectInfoModel.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                // Uses only the Activity that ActivityHolder reports; if there is none, or it is
                // finishing, the click does nothing.
                Activity activity = ActivityHolder.Holder.instance.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    try {
                        // The URL comes from the framework config key collect_person_info; an
                        // empty or missing value falls back to the built-in agreement page.
                        String urlCollectInfo = (String) Framework.Defaults.defaultInstance.config.getConfig("collect_person_info");
                        if (TextUtils.isEmpty(urlCollectInfo)) {
                            urlCollectInfo = "https://agreements.example/j/agreement?id=77";
                        }
                        // Any exception here is swallowed, including a ClassCastException when the
                        // config value is not a String, and the click then has no effect.
                        WebViewActivity.start(activity, activity.getString(app.resources4.StringRes.collected_personal_info), urlCollectInfo);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        });
        items.add(collectInfoModel);

        DLTextViewModel setting5Model = new DLTextViewModel("", ContextHolder.context.getString(StringRes.setting_about), "", gotoDrawable, blackColor);
        // The about row starts enabled only when CommonUtils reports that an update is ready.
        boolean isUpdateReady = CommonUtils.isUpdateReady();
        setting5Model.enabled = isUpdateReady;
        setting5Model.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int index, Object item) {
                // The row is disabled on the first click, before the check starts, and nothing
                // here enables it again; if no update service is registered, no check runs.
                setting5Model.enabled = false;
                IUpdateService updateService = ServiceManager.with(ContextHolder.context).getService(IUpdateService.class);
                if (null != updateService) {
                    updateService.checkUpdate(ContextHolder.context);
                }

            }
        });
        items.add(setting5Model);

        // Delivered before loadItems returns, on the calling thread.
        ArrayListModel arrayListModel = new ArrayListModel(items);
        callback.onResult(arrayListModel);

    }
}
