/*
 * VpnService.prepare returns null once consent exists and an Intent to ask for it otherwise;
 * isGranted tests for null.
 */
package vpn;

import android.net.VpnService;

import com.tencent.tmf.android.application.ContextHolder;

/**
 * Whether the user has already let the app set up a VPN.
 */
public final class VpnPermission {
    public interface Holder {
        VpnPermission INSTANCE = new VpnPermission();
    }

    public boolean isGranted() {
        return VpnService.prepare(ContextHolder.context) == null;
    }
}
