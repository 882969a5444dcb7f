/*
 * Builds the two-row list for the authentication settings screen. The first row summarises the
 * available unlock methods and opens the auth-mode page; the second is a close-account row that
 * opens a web page. Both rows share the black text color and the goto icon. The list is passed to
 * the callback before loadItems returns.
 */
package app.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.auth.SessionController;
import app.binding.IndexedCallback;
import app.codec.DataCallback;
import com.tencent.ioa.main.ui.fragment.AuthModeFragment;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.basemodule.ui.base.WebViewActivity;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.colors.StringRes;
import ui.common.ContainerNavigator;

import java.util.ArrayList;
import java.util.List;

public class AuthModeSource extends AsyncDataSource<ArrayListModel> {

    /**
     * Used only by the close-account row's tap handler; every resource lookup and the other row's
     * navigation use ContextHolder.context instead.
     */
    public Context context;

    public AuthModeSource(Context context) {
        this.context = context;
    }

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        // Capacity 2 matches the two rows this method always adds.
        List<BaseModel> authModes = new ArrayList<>(2);
        int defaltTextColor = ContextHolder.context.getResources().getColor(app.colors.ColorIds.sdp_main_color_black);
        Drawable gotoIc = ContextHolder.context.getDrawable(app.colors.DrawableIds.ic_goto);
        // Fingerprint is named in the summary only when the session controller reports
        // isBiometricSupported.
        boolean enableFinger = ServiceManager.with(ContextHolder.context).getService(SessionController.class).isBiometricSupported();
        // Example: with fingerprint support the summary is the gesture string, a full-width comma,
        // then the fingerprint string; without it, the summary is just the gesture string.
        StringBuilder authModeValue = new StringBuilder();
        authModeValue.append(ContextHolder.context.getString(StringRes.setting_auth_mode_gesture));
        if (enableFinger) {
            authModeValue.append("，");
            authModeValue.append(ContextHolder.context.getString(StringRes.setting_auth_mode_fingerprint));
        }
        // The label is the auth-mode title and the value is the summary built above.
        BaseModel authM = new DLTextViewModel("",
                ContextHolder.context.getString(StringRes.setting_auth_mode)
                , authModeValue.toString(), gotoIc, defaltTextColor);
        authM.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int i, Object o) {
                // Both listener arguments are ignored; any tap opens AuthModeFragment inside
                // CommonFragmentActivity.
                ContainerNavigator.startContainerActivity(ContextHolder.context, CommonFragmentActivity.class, AuthModeFragment.class.getName(), null, null);
            }
        });
        authModes.add(authM);
        String close = ContextHolder.context.getString(StringRes.close_account);
        // The close-account row shows only its title, with an empty value string.
        BaseModel closeAccount = new DLTextViewModel("", close, "", gotoIc, defaltTextColor);
        closeAccount.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int i, Object o) {
                try {
                    // This opens with the stored context, not ContextHolder.context. Any exception is
                    // only printed, so a tap never propagates it.
                    WebViewActivity.start(context, close, "https://tool.example/j/agreement?id=76");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        authModes.add(closeAccount);
        callback.onResult(new ArrayListModel(authModes));
    }

}
