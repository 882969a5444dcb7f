/*
 * A solve action that picks a settings screen from the system risk type and opens it in a new
 * task.
 */
package app.scan.solve;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.scan.model.RiskItemInfo;

/**
 * Opens the settings page of a system risk: the developer options for developer mode and USB debugging (7, 4), the security settings for a device manager (3), the system settings otherwise.
 */
public class SystemSolveAction implements RiskItemInfo.RiskSolveAction {
    public final int scanType;

    public SystemSolveAction(int scanType) {
        this.scanType = scanType;
    }

    @Override
    public void solve(Context context) {
        String action;
        // Types without their own page fall through to the general settings screen; for example, 2
        // (root) opens the general settings. The new-task flag lets a context that is not an
        // activity start any of these screens.
        if (scanType == 4 || scanType == 7) {
            action = Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS;
        } else if (scanType == 3) {
            action = Settings.ACTION_SECURITY_SETTINGS;
        } else {
            action = Settings.ACTION_SETTINGS;
        }
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
