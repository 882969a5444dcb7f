/*
 * Contract through which a backup asks, with a Context, for the list of files it should include.
 */
package app.backup.api;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * A source of the files a backup takes.
 */
public interface BackupFileProvider {
    List<File> collectBackupFiles(Context context);
}
