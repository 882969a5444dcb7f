/*
 * Gathers every .xml file from the app's shared_prefs directory under the credential-protected
 * data dir. From Android N on, it also gathers them from the device-protected data dir, and both
 * sets go into one list.
 */
package app.backup;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.backup.api.BackupFileProvider;

public class DefaultBackupFileProvider implements BackupFileProvider {

    @Override
    public List<File> collectBackupFiles(Context context) {
        List<File> files = new ArrayList<>();

        String dataDir = context.getApplicationInfo().dataDir;
        collectXmlFiles(dataDir, files);
        // Device-protected storage exists only from API 24, so older devices scan just the one
        // directory, and its files come first in the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dataDir = context.getApplicationInfo().deviceProtectedDataDir;
            collectXmlFiles(dataDir, files);
        }
        return files;
    }

    /**
     * Appends matches to the caller's list rather than returning a new one; a directory that does
     * not exist adds nothing.
     */
    public final void collectXmlFiles(String base, List<File> container) {
        File prefsDir = new File(base + "/shared_prefs");
        if (prefsDir.exists()) {
            for (File file : prefsDir.listFiles()) {
                if (file.getName().endsWith(".xml")) {
                    container.add(file);
                }
            }
        }
    }
}
