/*
 * Binder callback from the system whose only effect is one info log line, under the tag
 * DataCleaner, with the package name and the success flag.
 */
package app.cleaner;

import android.content.pm.IPackageDataObserver;
import android.util.Log;

/**
 * Receives the end of the system's clearing of the app's data (clearApplicationUserData) and only
 * logs it: the app is already on its way out then.
 */
public class PackageDataObserver extends IPackageDataObserver.Stub {
    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        Log.i("DataCleaner", "clearApplicationUserData " + packageName + ": " + succeeded);
    }
}
