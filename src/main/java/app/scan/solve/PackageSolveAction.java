/*
 * A solve action that opens the system's per-app details screen for one package.
 */
package app.scan.solve;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.scan.model.RiskItemInfo;

/**
 * Opens the details page of the risky app, where it can be stopped or uninstalled.
 */
public class PackageSolveAction implements RiskItemInfo.RiskSolveAction {
    public final String packageName;

    public PackageSolveAction(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void solve(Context context) {
        // The package: URI tells the settings screen which app's page to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // page; without the flag, such a start throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
