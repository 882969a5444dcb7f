/*
 * Builds the list of backup file providers, starting with the default shared-preferences provider,
 * and a preferences writer bound to the context held in ListUtils.
 */
package app.backup;

import java.util.ArrayList;
import java.util.List;

import app.backup.api.BackupFileProvider;
import util.ListUtils;

public final class BackupRegistry {

    public List<BackupFileProvider> backupSources;
    public SharedPrefsWriter prefsWriter;

    public BackupRegistry() {
        backupSources = new ArrayList<>();
        prefsWriter = new SharedPrefsWriter(ListUtils.context);
        backupSources.add(new DefaultBackupFileProvider());
    }
}
