/*
 * Collects the company server's IP and port, either typed into two fields or read from a scanned
 * QR code, and starts the first configuration request against that server. The text watchers and
 * updateNextButtonState copy the trimmed field text into ip and port. They enable the next button
 * only when checkIpAndPortValid reports no error, and the same check gates the QR path in
 * onActivityResult. requestFirstConfig shows a loading dialog and wipes stored data bound to a
 * different, previously saved server. It then sends the request, whose callback either opens the
 * main screen or shows a toast, and then dismisses the dialog. Each time l sets up the view it
 * also shows a privacy dialog.
 */
package com.tencent.ioa.main.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.assistant.api.Assistant;
import com.tencent.temm.permission.ui.PermissionRequestTipsFragment;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.companyconfig.CompanyConfigManager;
import app.companyconfig.CompanyConfigRequest;
import app.companyconfig.ConfigResultForwarder;
import app.companyconfig.NgnService;

import app.auth2.CommonUtils;
import app.auth2.CompanyIpCallback;
import app.auth2.DeviceAuthManager;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.auth2.HighAvailService;
import app.auth2.MainUiService;
import app.auth2.MasterKeyManager;

import app.auth.LoginView;

import app.compliance.ComplianceConfigFetcher;

import app.crypto.keys.KeyManager;

import app.report.DeviceInfoReporter;

import app.core2.NetworkUtils;

import app.log.AppLogger;
import app.log.LogCollector;

import app.log3.TextBuilders;

import app.util2.AppUtils;

import app.vpn.service.LogHub;

import app.fragment.listener.ExitAppListener;
import app.fragment.listener.PrivacyConfirmListener;

import app.colors.DrawableIds;
import app.colors.LayoutRes2;
import app.colors.StringRes;
import app.colors.ViewIds;

import antivirus.config.TotpConfig;

import auth.totp.TotpManager;

import app.ngn.NgnService2;

import enums.LocalStore;

import dialog.PrivacyDialog;

import app.logging.LogLevel;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Handles clicks for the next, scan and feedback views itself; ip and port hold the last values
 * taken from the fields or a QR code, and these are what requestFirstConfig sends.
 */
public class CompanyInfoFragment extends PermissionRequestTipsFragment implements View.OnClickListener {
    public static final String TAG = TextBuilders.appendSimpleName(CompanyInfoFragment.class, TextBuilders.newBuilder("Main_"));
    public View nextButton;
    public EditText ipEdit;
    public LinearLayout ipBox;
    /**
     * Each edit resets the IP box to its normal background. Text shorter than 6 characters after
     * trimming disables next at once: "10.0.1" (6 characters) goes on to the full check, while
     * "10.0." (5 characters) stops here.
     */
    public TextWatcher ipWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            CompanyInfoFragment.this.ipBox.setBackground(CompanyInfoFragment.this.getResources().getDrawable(DrawableIds.corner_input_background, null));
            String trimText = CompanyInfoFragment.this.trimText(editable.toString());
            if (TextUtils.isEmpty(trimText) || trimText.length() < 6) {
                CompanyInfoFragment.this.nextButton.setEnabled(false);
            } else {
                CompanyInfoFragment.updateNextButtonState(CompanyInfoFragment.this);
            }
        }
    };
    public EditText portEdit;
    public LinearLayout portBox;
    /**
     * Only an empty port field disables next here; the numeric range is checked later in
     * checkIpAndPortValid, reached through updateNextButtonState.
     */
    public TextWatcher portWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            CompanyInfoFragment.this.portBox.setBackground(CompanyInfoFragment.this.getResources().getDrawable(DrawableIds.corner_input_background, null));
            String trimText = CompanyInfoFragment.this.trimText(editable.toString());
            if (TextUtils.isEmpty(trimText)) {
                CompanyInfoFragment.this.nextButton.setEnabled(false);
            } else {
                CompanyInfoFragment.updateNextButtonState(CompanyInfoFragment.this);
            }
        }
    };
    public TextView errorTipsView;
    public String ip;
    public Dialog loadingDialog;
    /**
     * Stays 0 when the port field is empty or not a number, and becomes -1 when a QR payload
     * accepted by the TOTP manager has no user data; both values fail the range check.
     */
    public int port;

    /**
     * After the base handling, this also finishes the host activity.
     */
    @Override
    public void e() {
        super.e();
        getActivity().finish();
    }

    @Override
    public View f() {
        return LayoutInflater.from(getContext()).inflate(LayoutRes2.fragment_company, null);
    }

    @Override
    public void l(@NonNull View view) {
        this.nextButton = view.findViewById(ViewIds.next_bt);
        this.nextButton.setOnClickListener(this);
        this.ipEdit = (EditText) view.findViewById(ViewIds.ip_edit_view);
        this.ipEdit.addTextChangedListener(this.ipWatcher);
        this.ipEdit.setFocusable(true);
        this.ipEdit.setFocusableInTouchMode(true);
        // Focus starts in the IP field, so typing goes there first.
        this.ipEdit.requestFocus();
        this.portEdit = (EditText) view.findViewById(ViewIds.port_edit_view);
        this.portEdit.addTextChangedListener(this.portWatcher);
        this.errorTipsView = (TextView) view.findViewById(ViewIds.error_tips_view);
        this.errorTipsView.setText("");
        this.ipBox = (LinearLayout) view.findViewById(ViewIds.ip_box);
        this.portBox = (LinearLayout) view.findViewById(ViewIds.port_box);
        view.findViewById(ViewIds.scan_qrcode_btn).setOnClickListener(this);
        view.findViewById(ViewIds.scan_icon).setOnClickListener(this);
        View findViewById = view.findViewById(ViewIds.feedback_btn);
        findViewById.setOnClickListener(this);
        findViewById.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Assistant.get().open();
                return true;
            }
        });
        // Fills the fields from the stored server; an empty IP or a port of 0 or less leaves that
        // field blank. setText fires the watchers added above. The IP pass runs while the port
        // field is still empty, so it briefly shows the port error. The port pass then clears it,
        // and a stored valid pair ends with next enabled.
        LocalStore localStore = LocalStore.Holder.INSTANCE;
        String companyIp = localStore.getIp();
        int port = localStore.getPort();
        if (!TextUtils.isEmpty(companyIp)) {
            this.ipEdit.setText(companyIp);
        }
        if (port > 0) {
            this.portEdit.setText(String.valueOf(port));
        }
        final Context context = ContextHolder.context;
        String string = context.getString(StringRes.privacy_protection_dialog_title);
        String string2 = context.getString(StringRes.privacy_protection_dialog_text);
        String string3 = context.getString(StringRes.privacy_protection_dialog_canceltext);
        String string4 = context.getString(StringRes.privacy_protection_dialog_confirmtext);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(context.getString(StringRes.software_license_agreement_title));
        arrayList.add(context.getString(StringRes.privacy_policy_title));
        arrayList.add(context.getString(StringRes.third_info_sharing_checklist_title));
        arrayList.add(context.getString(StringRes.privacy_summary_title));
        // The dialog lists four document titles; its confirm and exit actions go to listeners
        // built around this fragment.
        PrivacyDialog privacyDialog = new PrivacyDialog(getActivity(), string, string2, string3, string4, arrayList);
        privacyDialog.privacyListener = new PrivacyConfirmListener(this);
        privacyDialog.exitListener = new ExitAppListener(this);
        privacyDialog.show();
    }

    /**
     * Static, so the watchers can call it with the fragment. It refreshes ip and port from the
     * fields and can only enable next, while any disabling is done by checkIpAndPortValid. For
     * example, port text " 8080 " trims and parses to 8080, but "80a" throws and becomes 0.
     */
    public static void updateNextButtonState(CompanyInfoFragment companyInfoFragment) {
        int i;
        EditText editText = companyInfoFragment.ipEdit;
        if (editText == null || editText.getText() == null) {
            companyInfoFragment.ip = null;
        } else {
            companyInfoFragment.ip = companyInfoFragment.trimText(companyInfoFragment.ipEdit.getText().toString());
        }
        EditText editText2 = companyInfoFragment.portEdit;
        if (editText2 == null || TextUtils.isEmpty(editText2.getText())) {
            i = 0;
        } else {
            try {
                i = Integer.parseInt(companyInfoFragment.trimText(companyInfoFragment.portEdit.getText().toString()));
            } catch (Exception unused) {
                i = 0;
            }
        }
        companyInfoFragment.port = i;
        if (!companyInfoFragment.checkIpAndPortValid()) {
            companyInfoFragment.nextButton.setEnabled(true);
        }
    }

    /**
     * Shows the matching error state and returns true when the entered IP or port is invalid.
     */
    public final boolean checkIpAndPortValid() {
        LogHub.log(LogLevel.info, TAG, String.format("checkIPAndPortValid, IP: %s, port: %d", this.ip, Integer.valueOf(this.port)));
        String str = this.ip;
        if (TextUtils.isEmpty(str)) {
            this.nextButton.setEnabled(false);
            this.errorTipsView.setText(getResources().getString(StringRes.main_input_ip_addr_error));
            this.ipBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_error_background, null));
        } else if (str.length() < 6) {
            this.nextButton.setEnabled(false);
            this.errorTipsView.setText(getResources().getString(StringRes.main_input_ip_addr_error));
            this.ipBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_error_background, null));
        } else {
            // Ports from 1 to 65534 pass, while 0, negatives and 65535 or above show the port
            // error. Only this valid branch clears the error text and restores both box
            // backgrounds.
            int i = this.port;
            if (i <= 0 || i >= 65535) {
                this.errorTipsView.setText(getResources().getString(StringRes.main_input_port_error));
                this.portBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_error_background, null));
                this.nextButton.setEnabled(false);
            } else {
                this.errorTipsView.setText("");
                this.ipBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_background, null));
                this.portBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_background, null));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        LogHub.log(LogLevel.info, TAG, String.format("onActivityResult, requestCode: %d, resultCode: %d, data: %s", Integer.valueOf(i), Integer.valueOf(i2), intent));
        // 102 is the request code startQrScan uses; other codes go to the base class, and a result
        // other than RESULT_OK is only logged.
        if (i != 102) {
            super.onActivityResult(i, i2, intent);
        } else if (i2 != -1) {
            LogHub.log(LogLevel.error, TAG, "onActivityResult not RESULT_OK !!");
        } else {
            // The scanned text arrives URL-encoded in the "url" extra and is decoded before it is
            // parsed.
            String decode = URLDecoder.decode(intent.getStringExtra("url"));
            LogHub.log(LogLevel.info, TAG, "qrCode: " + decode);
            LogHub.log(LogLevel.info, TAG, "parseQRCode: " + decode);
            // A payload the TOTP manager accepts supplies ip and port from its user data.
            // Otherwise the text must be JSON with "ip" and "port" keys. Both are read before
            // either field is assigned, so a parse failure shows the toast and leaves ip and port
            // unchanged.
            if (TotpManager.getInstance().parseData(decode)) {
                TotpManager.loaded = true;
                TotpConfig totpConfig = TotpManager.getInstance().userData;
                int i3 = -1;
                this.ip = totpConfig != null ? totpConfig.addressIp : "";
                TotpConfig totpConfig2 = TotpManager.getInstance().userData;
                if (totpConfig2 != null) {
                    i3 = totpConfig2.addressPort;
                }
                this.port = i3;
            } else {
                try {
                    if (TextUtils.isEmpty(decode) || !AppUtils.isValidJson(decode)) {
                        AppUtils.showToast(getContext(), getString(StringRes.qrcode_error_tips), 1);
                        return;
                    }
                    JSONObject jSONObject = new JSONObject(decode);
                    String parsedIp = jSONObject.getString("ip");
                    int parsedPort = jSONObject.getInt("port");
                    this.ip = parsedIp;
                    this.port = parsedPort;
                } catch (Exception unused) {
                    AppUtils.showToast(getContext(), getString(StringRes.qrcode_error_tips), 1);
                    return;
                }
            }
            // Scanned values skip the text fields: they go straight to validation, which marks
            // errors on the boxes, and when valid they go on to the request.
            if (checkIpAndPortValid()) {
                LogHub.log(LogLevel.warn, TAG, "parseQRCode, ip or port error !");
            } else {
                requestFirstConfig();
            }
        }
    }

    /**
     * Reuses the loading dialog if one exists and shows it only when it is hidden, so a repeat
     * call does not show it twice.
     */
    public final void requestFirstConfig() {
        if (this.loadingDialog == null) {
            this.loadingDialog = CommonUtils.createLoadingDialog(getContext(), getString(StringRes.loading_company_info));
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
        LocalStore localStore = LocalStore.Holder.INSTANCE;
        String companyIp = localStore.getIp();
        int port2 = localStore.getPort();
        // Data is cleared only when a server was saved before and the entered IP or port differs
        // from it. A first setup, or the same server entered again, keeps everything.
        if (!TextUtils.isEmpty(companyIp)) {
            // The server changed: drop all data bound to the previous one.
            if (!TextUtils.equals(this.ip, companyIp) || this.port != port2) {
                AppLogger.info("Main_LoginUtils", "clearDataByCompanyChanged");
                Objects.requireNonNull(MasterKeyManager.getInstance());
                // This resets the stored keys, server public key, registration and authorization
                // flags, the four saved versions, company config, Wi-Fi settings, priority list,
                // cached server URLs and high-availability IP, along with the in-memory compliance
                // config and last report time.
                KeyManager.InstanceHolder.instance.saveKeys("", "", "", "");
                localStore.prefs.putString("key_server_public_key", "");
                NgnService2.InstanceHolder.instance.removeSpaKey("切换服务器");
                localStore.setRegistered(false);
                localStore.setAuthorized(false);
                DeviceAuthManager.Holder.INSTANCE.reset();
                localStore.saveVersion("140", 0);
                localStore.saveVersion("147", 0);
                localStore.saveVersion("105", 0);
                localStore.saveVersion("104", 0);
                localStore.setCompanyConfig("");
                localStore.prefs.putString("key_wifi_cert_url", "");
                localStore.prefs.putString("KEY_WiFi_ssid", "");
                localStore.prefs.putString("key_wifienable", "");
                localStore.prefs.putString("key_set_priority_list_data", "");
                ConcurrentHashMap<String, List<String>> urlCache = HighAvailService.serverUrlCache;
                Objects.requireNonNull(HighAvailService.Holder.INSTANCE);
                // The URL cache is cleared while holding the service's cache lock, so it cannot
                // interleave with other code that holds the same lock.
                synchronized (HighAvailService.cacheLock) {
                    HighAvailService.serverUrlCache.clear();
                }
                localStore.prefs.putString("key_high_avail_ip", "");
                ComplianceConfigFetcher.FetcherHolder.instance.config = null;
                DeviceInfoReporter.Holder.instance.lastReportTime = 0L;
            }
        }
        ConcurrentHashMap<String, List<String>> urlCache = HighAvailService.serverUrlCache;
        HighAvailService highAvailService = HighAvailService.Holder.INSTANCE;
        // A request_result of 0 moves on to the main screen. Any other value shows ret_msg, or,
        // when that is empty, a network or init error message chosen by whether the device is
        // connected. In every case the dialog is dismissed and set to null, so the next request
        // creates a fresh one.
        NgnService.ResultCallback resultCallback = new NgnService.ResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                int i = bundle.getInt("request_result");
                String string = bundle.getString("ret_msg");
                if (i == 0) {
                    MainUiService.InstanceHolder.instance.jumpToMainAfterCompanyInit(CompanyInfoFragment.this.getContext(), null);
                } else {
                    if (TextUtils.isEmpty(string)) {
                        if (!NetworkUtils.isConnected(CompanyInfoFragment.this.getContext())) {
                            string = ContextHolder.context.getString(StringRes.company_network_error);
                        } else {
                            string = ContextHolder.context.getString(StringRes.company_init_error);
                        }
                    }
                    AppUtils.showToast(CompanyInfoFragment.this.getContext(), string, 1);
                }
                if (CompanyInfoFragment.this.loadingDialog != null) {
                    CompanyInfoFragment.this.loadingDialog.dismiss();
                    CompanyInfoFragment.this.loadingDialog = null;
                }
            }
        };
        // The request uses the fragment's ip and port, last set by the fields or a scan, not the
        // stored values compared above.
        String str = this.ip;
        int i = this.port;
        Objects.requireNonNull(highAvailService);
        AppLogger.info("Main_HighAvailService", "startRequestFirstConfig ipStr = " + str + ", port = " + i);
        Map<String, Object> configMap = CompanyConfigManager.serverConfig;
        NgnService ngnService = NgnService.NgnHolder.instance;
        CompanyConfigManager companyConfigManager = CompanyConfigManager.InstanceHolder.instance;
        CompanyIpCallback companyIpCallback = new CompanyIpCallback(highAvailService, resultCallback, str, i);
        companyConfigManager.scheduleConfigUpdate();
        String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        TextBuilders.appendAndLog(new StringBuilder().append("6003全局配置, 全新请求配置 ip = ").append(str).append(" port = ").append(i).append(" mid = "), mid, "Main_CompanyConfig");
        ConfigResultForwarder configResultForwarder = new ConfigResultForwarder(companyConfigManager, companyIpCallback);
        Objects.requireNonNull(ngnService);
        // Sent once the guid is known. The outcome comes back through the forwarder and
        // CompanyIpCallback to resultCallback.
        GuidManager.GuidManagerHolder.instance.getGuidAsync(new CompanyConfigRequest(ngnService, str, i, mid, configResultForwarder));
    }

    /**
     * Returns an empty string for null or empty input, so callers never get null back.
     */
    public final String trimText(String str) {
        return TextUtils.isEmpty(str) ? "" : str.trim();
    }

    /**
     * The scan button and the scan icon start the same scan; a tap on feedback collects logs,
     * while a long press on it opens the assistant.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.next_bt) {
            requestFirstConfig();
        } else if (view.getId() == ViewIds.scan_qrcode_btn) {
            startQrScan();
        } else if (view.getId() == ViewIds.scan_icon) {
            startQrScan();
        } else if (view.getId() == ViewIds.feedback_btn) {
            new LogCollector(getActivity()).collectLogs();
        }
    }

    public final void startQrScan() {
        // Opens the scanner with request code 102, which onActivityResult matches.
        ServiceManager.with(ContextHolder.application).getService(LoginView.class).startActivityForResult(getActivity(), 102);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Clears a window flag on the host activity; any throwable from this, for example when
            // no activity is attached, is ignored.
            getActivity().getWindow().clearFlags(1024);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses a dialog that is still open when the view goes away, and drops the reference
        // so requestFirstConfig builds a new one.
        super.onDestroyView();
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.loadingDialog = null;
        }
    }
}
