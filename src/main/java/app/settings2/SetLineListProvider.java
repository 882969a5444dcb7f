/*
 * Builds one row per configured line and compares each row with the line HighAvailService reports
 * as current. A click on a different line calls requestSetChange directly when the login service
 * is enabled. Otherwise it first shows a SetConfirmDialog whose listeners call back into this
 * object. requestSetChange shows a loading dialog and posts a delayed message to the main-thread
 * handler, which then runs realChangeSet. realChangeSet validates the line, switches to it and
 * stores it, notifies the click callback, and may post a logout.
 */
package app.settings2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.auth.LoginView;
import app.auth2.CommonUtils;
import app.auth2.HighAvailService;
import app.binding.IndexedCallback;
import app.codec.DataCallback;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.colors.ids.StringRes;
import app.dialog.SetConfirmDialog;
import app.log3.TextBuilders;
import antivirus.config.StatusInfo;
import app.companyconfig.CompanyConfigManager;
import enums.LocalStore;
import app.util2.AppUtils;

import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import com.tencent.tmf.android.api.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the server lines from CompanyConfigManager and marks the current one. A click switches lines
 * either directly or after a confirmation dialog.
 */
public class SetLineListProvider extends AsyncDataSource<ArrayListModel> {

    public Context context;
    /**
     * Called with a null view after every switch attempt, whether it succeeds or fails, so the
     * screen can react.
     */
    public View.OnClickListener callback;
    /**
     * Loading dialog created by requestSetChange and dismissed by realChangeSet; only the most
     * recent one is kept.
     */
    public Dialog dialog;

    /**
     * Bound to the main looper, so realChangeSet, its toasts and the posted logout run on the UI
     * thread, whichever thread sent the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case REQUEST_CURRENT_SET_INFO_MSG:
                    realChangeSet((StatusInfo) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public SetLineListProvider(Context context, View.OnClickListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        HighAvailService highAvailService = HighAvailService.Holder.INSTANCE;
        List<StatusInfo> setList = CompanyConfigManager.InstanceHolder.instance.getSetList();
        StatusInfo curSetItem = highAvailService.getCurrentSetItem();

        int size = setList.size();
        ArrayList<BaseModel> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            StatusInfo setItem = setList.get(i);

            String txt = context.getString(StringRes.set_line_txt_pre) + setItem.message;

            int color = context.getResources().getColor(ColorIds.sdp_main_color_black);
            Drawable rightIcon = null;
            // Lines are matched by integer code, not by identity. For example, a configured line
            // with code 3 is marked current when the current line's code is also 3.
            if (curSetItem.code == setItem.code) {
                // 当前线路：追加标识并高亮
                txt = txt + context.getString(StringRes.set_line_current_txt);
                color = context.getResources().getColor(ColorIds.set_line_text_color);
                rightIcon = context.getResources().getDrawable(DrawableIds.set_select_icon);
            }

            DLTextViewModel item = new DLTextViewModel("", txt, "", rightIcon, color);
            // The tag carries the StatusInfo, so the click handler can get the line back from the
            // clicked model.
            item.tag = setItem;

            // 点击事件
            item.setModelOperatorListener(new IndexedCallback() {
                @Override
                public void onIndexedValue(int index, Object clicked) {
                    DLTextViewModel clickedModel = (DLTextViewModel) clicked;
                    StatusInfo clickItem = (StatusInfo) clickedModel.tag;
                    // The current line is read again at click time, not taken from the list build.
                    StatusInfo curSet = HighAvailService.Holder.INSTANCE.getCurrentSetItem();

                    TextBuilders.appendIntAndLog(TextBuilders.newBuilder("onItemClick: clickItem setId = ").append(clickItem.code)
                            .append(", setName = ").append(clickItem.message)
                            .append(", currentSetId = "), curSet.code, "Main_SetLinePersistent");
                    // Clicking the line already in use does nothing beyond the log.
                    if (clickItem.code == curSet.code) {
                        return;
                    }

                    final LoginView loginService = ServiceManager.with(context).getService(LoginView.class);
                    // When the login service is enabled, the switch runs without asking. Otherwise
                    // the user must confirm first, and in that same case realChangeSet later posts
                    // a logout.
                    if (loginService.isEnabled()) {
                        requestSetChange(clickItem);
                    } else {
                        // 切换前弹框确认
                        final SetConfirmDialog confirmDialog = new SetConfirmDialog(context);
                        confirmDialog.title = context.getString(StringRes.change_set_confirm_dialog_title);
                        confirmDialog.content = context.getString(StringRes.change_set_confirm_dialog_content);
                        confirmDialog.cancelText = context.getString(StringRes.change_set_confirm_dialog_cancel);
                        confirmDialog.cancelListener = new CancelSetChangeListener(SetLineListProvider.this, confirmDialog);
                        confirmDialog.confirmText = context.getString(StringRes.change_set_confirm_dialog_confirm);
                        confirmDialog.confirmListener = new ConfirmSetChangeListener(SetLineListProvider.this, confirmDialog, clickItem);
                        try {
                            confirmDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            items.add(item);
        }

        ArrayListModel arrayListModel = new ArrayListModel(items);
        callback.onResult(arrayListModel);
    }

    /**
     * Entry point for both the direct path and ConfirmSetChangeListener. It shows the loading
     * dialog, then delays the real switch by 2000 ms. The message it sends carries what 1000 and
     * the line as obj, and handleMessage routes exactly that message to realChangeSet.
     */
    public final void requestSetChange(StatusInfo setItem) {
        dialog = CommonUtils.createLoadingDialog(context, context.getString(StringRes.loading_change_set_info));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message msg = handler.obtainMessage();
        msg.what = REQUEST_CURRENT_SET_INFO_MSG;
        msg.obj = setItem;
        handler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Runs on the main thread from handleMessage and dismisses the loading dialog before
     * branching, so the dialog closes on both outcomes.
     */
    private void realChangeSet(final StatusInfo setItem) {
        boolean isSetValid = HighAvailService.Holder.INSTANCE.isSetValid(setItem);
        TextBuilders.appendIntAndLog(new StringBuilder().append("realChangeSet: isSetValid = ").append(isSetValid)
                .append(", setId = "), setItem.code, "Main_SetLinePersistent");
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isSetValid) {
            AppUtils.showToast(context, context.getString(StringRes.change_set_success), Toast.LENGTH_SHORT);
            // The callback fires before changeSetId, so a listener that reads the current line
            // synchronously at that point still sees the old one.
            if (this.callback != null) {
                this.callback.onClick(null);
            }
            HighAvailService.Holder.INSTANCE.changeSetId(setItem);
            // 记录用户选定线路
            LocalStore.Holder.INSTANCE.prefs.putInt("key_set_id_by_user", setItem.code);

            final LoginView loginService = ServiceManager.with(context).getService(LoginView.class);
            boolean logoutByChangeSet = loginService.isEnabled();
            TextBuilders.logConcatBoolean("logoutByChangeSet : needLogin = ", logoutByChangeSet, "Main_SetLinePersistent");
            // The logout is posted rather than run inline, so it happens after this message
            // finishes. It is skipped when the login service is enabled, which is the path that
            // switched without a confirmation dialog.
            if (!logoutByChangeSet) {
                Runnable logoutRunnable = new LogoutRunnable(this);
                handler.post(logoutRunnable);
            }
        } else {
            // For an invalid line nothing is switched or stored, but the callback still fires.
            AppUtils.showToast(context, context.getString(StringRes.change_set_fail_content), Toast.LENGTH_SHORT);
            if (this.callback != null) {
                this.callback.onClick(null);
            }
        }
    }

    /**
     * Message code shared by requestSetChange and handleMessage; any other code falls through to
     * the default Handler behaviour.
     */
    private static final int REQUEST_CURRENT_SET_INFO_MSG = 1000;
}
