package com.tencent.qqpimsecure.plugin.wifisafecore.check;

import app.check.CheckTask;

/**
 * Stand-in for the Wi-Fi safety SDK's phishing Wi-Fi check, which asks the SDK's cloud about the
 * access point: that service is not rebuilt, so the check ends at once and finds nothing.
 */
public class PhishingWifiCheck extends CheckTask {
    public PhishingWifiCheck(int type) {
        super(type, "PhishingWifi");
    }

    @Override
    public boolean doCheck() {
        finish();
        return true;
    }
}
