/*
 * Reports a connected VPN as a risk, unless the scan service is scanning at that moment. The VPN
 * is looked up by the legacy network type. The outcome is logged, written into the result fields
 * and reported through finish.
 */
package app.mivelin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.tmf.android.api.ServiceManager;

import app.env.AppEnv;
import app.log.AppLogger;
import app.check.CheckTask;

/**
 * The name VPNProxy also serves as the log tag.
 */
public class VpnProxyCheckTask extends CheckTask {
    public VpnProxyCheckTask(int riskType) {
        super(riskType, "VPNProxy");
    }
    @Override
    public boolean doCheck() {
        // The context comes from AppEnv, not from the task.
        Context context = AppEnv.getContext();
        boolean isVpnConnected = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The result is null when no VPN network is known. Any failure in this lookup leaves
            // the flag false.
            NetworkInfo vpnInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            if (vpnInfo != null && vpnInfo.isConnected()) {
                isVpnConnected = true;
            }
        } catch (Throwable e) {
        }
        // This call sits outside the try, so a failure here escapes doCheck. A connected VPN is not
        // reported while the scan service says it is scanning.
        boolean ignoreVPNProxy = ServiceManager.with(context).getService(IMTDScanService.class).isScanning();

        AppLogger.info(name, "isVpnConn = " + isVpnConnected + ", ignoreVPNProxy = " + ignoreVPNProxy);
        // Both conditions must hold. For example, a VPN that is up during a scan leaves the result
        // fields unchanged.
        if (isVpnConnected && !ignoreVPNProxy) {
            resultCode = 17;
            resultState = 7;
        }
        // finish runs on every path that gets this far, whether or not a risk was found.
        finish();
        return true;
    }
}
