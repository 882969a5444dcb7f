package com.tencent.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.state.AppState;

import com.tencent.ngn.NGNCore;

/**
 * Transparent step that asks the user for VPN consent, records the outcome in AppState, and then
 * closes.
 */
public final class VpnRequest extends Activity {
    public static final Companion companion = new Companion();

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = android.net.VpnService.prepare(this);
        if (intent == null) {
            // Consent was already given, so the grant path is reused with RESULT_OK (-1).
            onActivityResult(1, -1, null);
        } else {
            startActivityForResult(intent, 1);
        }
    }

    // Called when an activity you launched exits, giving you the requestCode you started it with, the resultCode it returned, and any additional data from it.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == -1) {
                AppState.instance.onPermissionGranted();
            } else {
                AppState.instance.setState(NGNCore.State.Failed);
            }
            // Finishes whether consent was granted or refused.
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public final static class Companion {
    }
}
