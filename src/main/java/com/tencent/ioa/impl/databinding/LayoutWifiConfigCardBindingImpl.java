/*
 * Binds the Wi-Fi config card to a WifiConfigAccessViewModel and a MainFragment. executeBindings
 * sets the button label and enabled state, the status icon visibility, and the summary and tips
 * texts. These follow from whether the model reports itself configured and whether its state value
 * is 1. A click on configButton runs onAction, which checks the model and the stored SSID and
 * certificate URL. It then shows an error toast (maybe asking the fragment to reload its config)
 * or starts WiFiAccessActivity. dirtyFlags uses bit 1 for the view model, bit 2 for the fragment
 * and bit 4 for a full refresh.
 */
package com.tencent.ioa.impl.databinding;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elnerel.wifiaccess.WiFiAccessActivity;
import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.logicblock.WifiConfigAccessViewModel;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginView;
import app.auth.LoginInfo;
import app.auth2.GuidManager;
import app.log.AppLogger;
import app.core2.NetworkUtils;
import app.colors.StringRes;
import enums.LocalStore;

import java.util.Objects;

import ui.click.ClickForwarder;

public class LayoutWifiConfigCardBindingImpl extends LayoutWifiConfigCardBinding implements ClickForwarder.ActionCallback {

    @Nullable
    public final View.OnClickListener mCallback18;

    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 4 before any
     * binding pass.
     */
    public long dirtyFlags = -1L;

    public LayoutWifiConfigCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    // Views are looked up once and handed to the base constructor.
    private LayoutWifiConfigCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the single observable slot, used for the view model itself.
        super(bindingComponent, root, 1, (Button) bindings[3], (ImageView) bindings[4], (TextView) bindings[1], (TextView) bindings[2], (RelativeLayout) bindings[0]);
        this.configButton.setTag(null);
        this.statusIcon.setTag(null);
        this.summaryText.setTag(null);
        this.tipsText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.mCallback18 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    // Opens the Wi-Fi access screen once SSID and certificate URL are known.
    @Override
    public final void onAction(int i, View view) {
        // Both variables are read at click time, so values set after the listener was attached are
        // still used.
        WifiConfigAccessViewModel wifiConfigAccessViewModel = this.viewModel;
        MainFragment mainFragment = this.fragment;
        // With no fragment the click is ignored, since every later branch needs it for context or
        // navigation.
        if (mainFragment != null) {
            Objects.requireNonNull(mainFragment);
            // A missing model, or one already configured, only logs.
            if (wifiConfigAccessViewModel == null) {
                AppLogger.info("Main_MainFragment", "clickWiFiConfigButton model = null");
            } else if (wifiConfigAccessViewModel.isConfigured()) {
                AppLogger.info("Main_MainFragment", "clickWiFiConfigButton \u5df2\u7ecf\u914d\u7f6e\u6210\u529f");
            } else {
                // The SSID is checked first, so an empty SSID shows only the connect error even
                // when the URL is also empty.
                LocalStore wifiConfig = LocalStore.Holder.INSTANCE;
                if (TextUtils.isEmpty(wifiConfig.getSsid())) {
                    Toast.makeText(mainFragment.getActivity(), ContextHolder.context.getString(StringRes.main_wifi_connect_error), 0).show();
                    AppLogger.info("Main_MainFragment",
                            "WiFi ssid\u4e3a\u7a7a\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u6216\u8005\u8054\u7cfb\u8054\u7cfb\u7ba1\u7406\u5458");
                    // Config is reloaded only when a network connection is reported; offline, the
                    // toast and log are all that happens.
                    if (NetworkUtils.isConnected(mainFragment.getActivity().getApplicationContext())) {
                        AppLogger.info("Main_MainFragment",
                                "WiFi ssid\u4e3a\u7a7a\uff0c\u7f51\u7edcok ,\u7136\u540e\u91cd\u65b0\u83b7\u53d6ioa\u914d\u7f6e");
                        mainFragment.reloadIoaConfig();
                    }
                } else if (TextUtils.isEmpty(wifiConfig.getCertUrl())) {
                    Toast.makeText(mainFragment.getActivity().getApplicationContext(),
                            ContextHolder.context.getString(StringRes.main_wifi_config_error), 0).show();
                    AppLogger.info("Main_MainFragment",
                            "\u83b7\u53d6WiFi\u914d\u7f6e\u4e3a\u7a7a\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u6216\u8005\u8054\u7cfb\u7ba1\u7406\u5458");
                    if (NetworkUtils.isConnected(mainFragment.getActivity().getApplicationContext())) {
                        AppLogger.info("Main_MainFragment",
                                "WiFi \u8bc1\u4e66URL\u4e3a\u7a7a\uff0c\u7f51\u7edcok ,\u7136\u540e\u91cd\u65b0\u83b7\u53d6ioa\u914d\u7f6e");
                        mainFragment.reloadIoaConfig();
                    }
                } else {
                    AppLogger.info("Main_MainFragment",
                            "clickWiFiConfigButton \u53bb\u914d\u7f6e\uff0c\u8df3\u8f6c\u5230 WiFiAccessActivity");
                    // The extras combine login-service fields, the device id and the certificate
                    // URL and SSID read from LocalStore at click time.
                    LoginInfo loginInfo = ServiceManager.with(mainFragment.getActivity().getApplicationContext()).getService(LoginView.class).getUserInfo();
                    String deviceId = GuidManager.GuidManagerHolder.instance.getGuid();
                    Intent intent = new Intent(mainFragment.getActivity(), WiFiAccessActivity.class);
                    intent.putExtra("cert_requestUrl", wifiConfig.getCertUrl());
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("ticket", loginInfo.avatar);
                    intent.putExtra("userId", loginInfo.uid);
                    intent.putExtra("wifi_ssid", wifiConfig.getSsid());
                    mainFragment.startActivity(intent);
                }
            }
        }
    }

    /**
     * Marks bit 2, which no mask in executeBindings contains, so no view changes; the fragment
     * matters only at click time.
     */
    @Override
    public void setFragment(@Nullable MainFragment mainFragment) {
        this.fragment = mainFragment;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Registering slot 0 lets the model's own notifications mark bit 1. The change is announced
     * under id 32, which setVariable maps to this setter.
     */
    @Override
    public void setViewModel(@Nullable WifiConfigAccessViewModel wifiConfigAccessViewModel) {
        updateRegistration(0, wifiConfigAccessViewModel);
        this.viewModel = wifiConfigAccessViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /**
     * Only slot 0 exists; field id 0 marks bit 1 and any other id is ignored.
     */
    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onViewModelChange(i2);
    }

    public final boolean onViewModelChange(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 4 lies in mask 5, so all views refresh, and on its own it also attaches the click
     * listener.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        String str;
        String str2;
        long j2;
        boolean z;
        int i;
        int i3;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        WifiConfigAccessViewModel wifiConfigAccessViewModel = this.viewModel;
        // 5 = 4 + 1. A null model counts as not configured and not in state 1.
        if ((j & 5) != 0) {
            if (wifiConfigAccessViewModel != null) {
                z = wifiConfigAccessViewModel.isConfigured();
            } else {
                z = false;
            }
            i = 1;
            // i is 1 only when the state value is non-null and equals 1.
            if (wifiConfigAccessViewModel == null || wifiConfigAccessViewModel.state.getValue() == null
                    || wifiConfigAccessViewModel.state.getValue().intValue() != 1) {
                i = 0;
            }
            if ((j & 5) != 0) {
                j = z ? j | 16 : j | 8;
            }
            if ((j & 8192) != 0) {
                j = z ? j | 4096 : j | 2048;
            }
            if ((j & 5) != 0) {
                // Bit 8192 marks the state-not-1 case and drives the configured or to-config label
                // below.
                j = i != 0 ? j | 64 | 256 | 1024 | 16384 : j | 32 | 128 | 512 | 8192;
            }
            // The status icon and the update texts show only in state 1. Otherwise the icon is
            // GONE and the texts ask to configure.
            i3 = i != 0 ? 0 : 8;
            String string = i != 0 ? this.summaryText.getResources().getString(StringRes.text_summary_to_update) : this.summaryText.getResources().getString(StringRes.text_summary_to_config);
            String string2 = i != 0 ? this.tipsText.getResources().getString(StringRes.text_tips_to_update) : this.tipsText.getResources().getString(StringRes.text_tips_to_config);
            str2 = string;
            str = string2;
        } else {
            z = false;
            i = 0;
            i3 = 0;
            str = null;
            str2 = null;
        }
        long j3 = 8192 & j;
        // Trace: state 0 and configured sets 8192, giving button_has_config. State 0 and not
        // configured gives button_to_config. State 1 is overridden with button_to_update.
        String string3 = j3 != 0 ? this.configButton.getResources().getString(z ? StringRes.button_has_config : StringRes.button_to_config) : null;
        if ((5 & j) != 0) {
            string3 = i != 0 ? this.configButton.getResources().getString(StringRes.button_to_update) : string3;
        } else {
            string3 = null;
        }
        if ((j & 5) != 0) {
            // Disabled whenever the model reports configured, whatever the state.
            this.configButton.setEnabled(!z);
            TextViewBindingAdapter.setText(this.configButton, string3);
            this.statusIcon.setVisibility(i3);
            TextViewBindingAdapter.setText(this.summaryText, str2);
            TextViewBindingAdapter.setText(this.tipsText, str);
            j2 = 4 & j;
        } else {
            j2 = 4 & j;
        }
        if (j2 != 0) {
            this.configButton.setOnClickListener(this.mCallback18);
        }
    }

    /**
     * Id 4 sets the fragment, 32 the view model; any other id returns false.
     */
    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (4 == i) {
            setFragment((MainFragment) obj);
            return true;
        } else if (32 != i) {
            return false;
        } else {
            setViewModel((WifiConfigAccessViewModel) obj);
            return true;
        }
    }
}
