/*
 * Handles the confirm click of the privacy protection dialog. It stores the policy state in the
 * privacy preferences and logs it. Then it requests external storage write permission and starts
 * app initialisation from the permission callback.
 */
package app.fragment.listener;

import android.Manifest;
import android.view.View;

import com.tencent.ioa.main.ui.fragment.CompanyInfoFragment;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth2.InitManager;
import app.callback2.ProgressListener;
import app.log.AppLogger;
import privacy.PrivacyLogger;
import privacy.PrivacyPreferences;

public class PrivacyConfirmListener implements View.OnClickListener {
    public final CompanyInfoFragment fragment;

    public PrivacyConfirmListener(CompanyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppLogger.info(CompanyInfoFragment.TAG, "[privacy_protection] on PrivacyProtectionDialog confirmClick");
        // The state is written before the permission request, so it is stored whatever the user
        // answers.
        PrivacyPreferences.putString(ContextHolder.context, "privacypolicy_state", "1");
        PrivacyLogger.log("PrivacyPolicyHelper", "setPrivacyPolicyStatus, state=1");
        fragment.tipsHelper.requestPermission(fragment.getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new ProgressListener() {
                    @Override
                    public void onProgress(String rawData, int progress) {
                        AppLogger.info(CompanyInfoFragment.TAG,
                                "[privacy_protection] pure request1 on callback");
                        // Initialisation runs on every callback, whatever progress value or data
                        // is passed in.
                        InitManager.Holder.INSTANCE.init();
                    }
                });
    }
}
