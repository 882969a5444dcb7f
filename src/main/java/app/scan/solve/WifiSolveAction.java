/*
 * A stateless solve action that opens the system Wi-Fi list in a new task, so any context can
 * start it.
 */
package app.scan.solve;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.scan.model.RiskItemInfo;

/**
 * Opens the Wi-Fi settings, where the risky network can be left.
 */
public class WifiSolveAction implements RiskItemInfo.RiskSolveAction {
    @Override
    public void solve(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
