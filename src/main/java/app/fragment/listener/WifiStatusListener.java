/*
 * Receives a certificate status code, logs it and saves it under KEY_CARD_status in local storage.
 * It then posts work to the fragment's handler that maps the code to a wifi configuration
 * view-model state. certKey is passed to WifiCertHelper.isConnectedToSsid for codes 0 and 4.
 */
package app.fragment.listener;

import com.tencent.ioa.main.ui.fragment.MainFragment;

import app.resources2.CertStatusCallback;
import app.resources2.WifiCertHelper;
import app.log.AppLogger;
import app.log3.TextBuilders;
import enums.LocalStore;

public class WifiStatusListener implements CertStatusCallback {

    public final MainFragment fragment;
    public final String certKey;

    public WifiStatusListener(MainFragment fragment, String certKey) {
        this.fragment = fragment;
        this.certKey = certKey;
    }

    @Override
    public void onCertStatus(final int status) {
        TextBuilders.logConcatInt("getCertStatus status ", status, "Main_MainFragment");
        // The raw code is stored as received, before any mapping.
        LocalStore.Holder.INSTANCE.prefs.putInt("KEY_CARD_status", status);
        // status is final so that the anonymous runnable can read it when the handler runs it.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // Mapping: 1 gives state 1; 0 and 4 give 2 when connected to certKey and 0
                // otherwise; any other code gives 0. For example, status 4 while connected yields
                // 2.
                if (status == 1) {
                    AppLogger.info("Main_MainFragment", "getCertStatus 去更新");
                    fragment.wifiConfigViewModel.setState(1);
                } else if (status == 0) {
                    if (!WifiCertHelper.isConnectedToSsid(
                            fragment.getContext(),
                            certKey)) {
                        AppLogger.info("Main_MainFragment", "getCertStatus 去配置");
                        fragment.wifiConfigViewModel.setState(0);
                    } else {
                        AppLogger.info("Main_MainFragment", "getCertStatus 已经配置");
                        fragment.wifiConfigViewModel.setState(2);
                    }
                } else if (status == 4) {
                    if (!WifiCertHelper.isConnectedToSsid(
                            fragment.getContext(),
                            certKey)) {
                        AppLogger.info("Main_MainFragment", "去配置");
                        fragment.wifiConfigViewModel.setState(0);
                    } else {
                        AppLogger.info("Main_MainFragment", "已经配置");
                        fragment.wifiConfigViewModel.setState(2);
                    }
                } else {
                    AppLogger.info("Main_MainFragment", "去配置");
                    fragment.wifiConfigViewModel.setState(0);
                }
            }
        });
    }
}
