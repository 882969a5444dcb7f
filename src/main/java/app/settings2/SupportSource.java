/*
 * Builds the support list. It holds a network diagnosis row, a send-logs row, and a
 * SetLineFragment row that is added only when the login service reports status 1. Each row's tap
 * either opens a container fragment or collects logs. The list is passed to the callback before
 * loadItems returns.
 */
package app.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.auth.LoginView;
import app.binding.IndexedCallback;
import app.codec.DataCallback;
import app.log.LogCollector;
import com.tencent.ioa.main.ui.fragment.DiagnosisFragment;
import com.tencent.ioa.main.ui.fragment.SetLineFragment;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.colors.StringRes;
import ui.common.ContainerNavigator;

import java.util.ArrayList;
import java.util.List;

public class SupportSource extends AsyncDataSource<ArrayListModel> {

    /**
     * Used only to build the LogCollector; every navigation uses ContextHolder.context.
     */
    public Context context;

    public SupportSource(Context context) {
        this.context = context;
    }

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        // Capacity 3 covers the two fixed rows plus the optional one.
        List<BaseModel> supportModels = new ArrayList<>(3);
        // Fetched once and shared by every row.
        int defaltTextColor = ContextHolder.context.getResources().getColor(ColorIds.sdp_main_color_black);
        Drawable gotoIc = ContextHolder.context.getDrawable(app.colors.DrawableIds.ic_goto);
        String netTest = ContextHolder.context.getString(StringRes.diagnosis_test);
        BaseModel netTestM = new DLTextViewModel("", netTest, "", gotoIc, defaltTextColor);
        netTestM.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int i, Object o) {
                // This is started with ContextHolder.context, not the stored context.
                ContainerNavigator.startContainerActivity(ContextHolder.context, CommonFragmentActivity.class, DiagnosisFragment.class.getName(), null, null);
            }
        });
        supportModels.add(netTestM);

        String sendLog = ContextHolder.context.getString(StringRes.setting_feedback_log);
        BaseModel sendLogM = new DLTextViewModel("", sendLog, "", gotoIc, defaltTextColor);
        sendLogM.setModelOperatorListener(new IndexedCallback() {
            @Override
            public void onIndexedValue(int i, Object o) {
                // User info is read at tap time, so the uid assigned below is the current one
                // rather than the one at load. It is set on logHelper before collectLogs is
                // called.
                LoginView loginService = ServiceManager.with(ContextHolder.context).getService(LoginView.class);
                LogCollector collector = new LogCollector(context);
                collector.logHelper.userId = loginService.getUserInfo().uid;
                collector.collectLogs();
            }
        });
        supportModels.add(sendLogM);

        // The status is sampled once per load, so a later change adds or removes the row only on
        // the next refresh.
        boolean isVisitLodinStatus = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getStatus() == 1;
        if (isVisitLodinStatus) {
            String changeService = ContextHolder.context.getString(StringRes.setting_change_set);
            BaseModel changeServiceM = new DLTextViewModel("", changeService, "", gotoIc, defaltTextColor);
            changeServiceM.setModelOperatorListener(new IndexedCallback() {
                @Override
                public void onIndexedValue(int i, Object o) {
                    // Opens SetLineFragment the same way the diagnosis row opens its fragment.
                    ContainerNavigator.startContainerActivity(ContextHolder.context, CommonFragmentActivity.class, SetLineFragment.class.getName(), null, null);
                }
            });
            supportModels.add(changeServiceM);
        }
        // The list always has two or three rows, never zero.
        callback.onResult(new ArrayListModel(supportModels));
    }
}
