package com.tencent.ioa.main.ui.logicblock;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.tmf.android.application.ContextHolder;

import app.settings2.AccelerationState;
import app.settings2.ItemListHolder;
import app.settings2.MainViewState;
import app.settings2.ObservableStrings;
import app.util2.AppUtils;
import app.vpn.service.LogHub;
import auth.totp.TotpManager;
import app.colors.StringRes;
import app.logging.LogLevel;

/**
 * Every LiveData except firstCardVisible starts with an empty default object, so a new observer gets
 * a non-null value at once.
 */
public class MainFragmentViewModel extends ViewModel {

    public MutableLiveData<MainViewState> headerState = new MutableLiveData<>(new MainViewState());
    public MutableLiveData<ItemListHolder> itemList = new MutableLiveData<>(new ItemListHolder());
    public MutableLiveData<AccelerationState> accelerationState = new MutableLiveData<>(new AccelerationState());
    public MutableLiveData<ObservableStrings> failTexts = new MutableLiveData<>(new ObservableStrings());
    /** The token card: shown when a token can be shown for the signed-in user. */
    public MutableLiveData<Boolean> firstCardVisible;
    /** The Wi-Fi access card. */
    public MutableLiveData<Boolean> secondCardVisible = new MutableLiveData<>(false);

    public MainFragmentViewModel() {
        boolean tokenable = false;
        // Any result other than 0 leaves firstCardVisible false. Only -2 has a side effect.
        int toShow = TotpManager.getInstance().toShow();
        switch (toShow) {
            // token 与账号不匹配，只提示一次
            case -2: {
                if (TotpManager.loaded) {
                    String tag = "Main_FragmentViewModel";
                    LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.warn, tag, "can't show !");
                    Context context = ContextHolder.context;
                    String msg = context.getString(StringRes.token_mismatch_account_err_toast);
                    AppUtils.showToast(context, msg, Toast.LENGTH_LONG);
                    // Clearing the flag stops later view models from toasting again until loaded
                    // is set back to true.
                    TotpManager.loaded = false;
                }
                break;
            }
            // 可以展示 token
            case 0: {
                tokenable = true;
                break;
            }
        }
        // The value reflects toShow() only as it was at construction.
        firstCardVisible = new MutableLiveData<>(tokenable);
    }
}
