/*
 * Link span whose click opens a policy page chosen by its PolicyType. Three types delegate to
 * AppUtils helpers. PrivacySummary opens a web view whose address comes from the framework config.
 */
package ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.resources4.StringRes;
import app.util2.AppUtils;
import com.tencent.temm.basemodule.ui.base.WebViewActivity;
import framework.config.Framework;

public class PolicySpan extends ColorLinkSpan {
    public PolicyType type;

    public PolicySpan(Context context, PolicyType type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        // Switching on a null type throws NullPointerException.
        switch (type) {
            case Common:
                String url = null;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                WebViewActivity.start(widget.getContext(), null, null);
                break;
            case SoftwareLicensingService:
                AppUtils.openSoftwareAgreement(widget.getContext());
                break;
            case PrivacyProtection:
                AppUtils.openPrivacyPolicy(widget.getContext());
                break;
            case ThirdPartyInfoShare:
                AppUtils.openThirdPartySharingList(widget.getContext());
                break;
            case PrivacySummary: {
                Context context = widget.getContext();
                try {
                    // A config value that is not a String throws ClassCastException here. The
                    // empty catch below absorbs it, so no page opens.
                    String privacySummary = (String) Framework.Defaults.defaultInstance.config.getConfig("privacy_summary");
                    // A missing or empty config value falls back to the fixed summary address.
                    if (TextUtils.isEmpty(privacySummary)) {
                        privacySummary = "https://privacy.example/document/preview/summary";
                    }
                    // The page title comes from the privacy_summary string resource, so it follows
                    // the currently applied locale.
                    WebViewActivity.start(context, context.getString(StringRes.privacy_summary), privacySummary);
                } catch (Exception e) {
                }
            }
            break;
            default:
        }

    }

    /**
     * Chooses which policy page a span opens. Each constant has its own case in onClick.
     */
    public enum PolicyType {
        Common, SoftwareLicensingService, PrivacyProtection, ThirdPartyInfoShare, PrivacySummary
    }
}
