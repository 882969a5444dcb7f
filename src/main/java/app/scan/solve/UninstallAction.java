/*
 * Opens the system uninstall prompt for one package, where the user still has to confirm.
 */
package app.scan.solve;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.scan.model.RiskItemInfo;

/**
 * Asks the system to uninstall the blacklisted app.
 */
public class UninstallAction implements RiskItemInfo.RiskSolveAction {
    public final String packageName;

    public UninstallAction(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void solve(Context context) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK allows the prompt to start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
