/*
 * Builds one insert adapter and one delete adapter for AppRisk rows against a single database and
 * runs no statement itself. Each adapter gets its SQL from createQuery and fills the placeholders
 * in bind whenever it is handed an AppRisk. The insert lists all 22 columns in field order; the
 * delete matches on the key alone.
 */
package app.risk.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The insert and delete statements of the AppRisk table, bound from an AppRisk; the scan tasks run
 * them in their own transactions on database. nullif(?, 0) leaves a new row's id to SQLite.
 */
public final class AppRiskDaoImpl implements AppRiskDao {
    /**
     * The database both adapters compile their statements against.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<AppRisk> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<AppRisk> deletionAdapter;

    public AppRiskDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Bind indexes must follow the column list in createQuery exactly: index 1 is appRiskID
        // and index 22 is riskLevel. A new field has to be added at the same position in both
        // places, or values land in the wrong columns.
        insertionAdapter = new EntityInsertionAdapter<AppRisk>(roomDatabase) {
            @Override
            public String createQuery() {
                // With INSERT OR ABORT, a constraint clash, such as a reused nonzero appRiskID,
                // fails the statement with an error instead of replacing the stored row.
                return "INSERT OR ABORT INTO `AppRisk`(`appRiskID`,`pkgName`,`softName`,`certMD5`,`versionName`,`versionCode`,`appType`,`fileSize`,`apkPath`,`safeLevel`,`safeType`,`category`,`virusID`,`riskName`,`riskDes`,`official`,`isInPayList`,`isInStealAccountList`,`product`,`officialPkgName`,`officialCertMD5`,`riskLevel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppRisk value) {
                // An appRiskID of 0 turns into NULL through nullif, so SQLite picks the key. Any
                // other value is stored as given.
                statement.bindLong(1, value.appRiskID);
                // bindString does not accept null, so each of the nine string columns checks for
                // null first and binds NULL instead.
                if (value.pkgName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.pkgName);
                }
                if (value.softName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.softName);
                }
                if (value.certMD5 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.certMD5);
                }
                if (value.versionName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.versionName);
                }
                statement.bindLong(6, value.versionCode);
                statement.bindLong(7, value.appType);
                // fileSize is already a long. The int fields are widened to long by bindLong.
                statement.bindLong(8, value.fileSize);
                if (value.apkPath == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.apkPath);
                }
                statement.bindLong(10, value.safeLevel);
                statement.bindLong(11, value.safeType);
                statement.bindLong(12, value.category);
                statement.bindLong(13, value.virusID);
                if (value.riskName == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.riskName);
                }
                if (value.riskDes == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.riskDes);
                }
                statement.bindLong(16, value.official);
                // SQLite has no boolean type, so true is bound as 1 and false as 0.
                statement.bindLong(17, value.isInPayList ? 1 : 0);
                statement.bindLong(18, value.isInStealAccountList ? 1 : 0);
                statement.bindLong(19, value.product);
                if (value.officialPkgName == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.officialPkgName);
                }
                if (value.officialCertMD5 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.officialCertMD5);
                }
                statement.bindLong(22, value.riskLevel);
            }
        };
        // Deletes by primary key only and ignores the other fields. An AppRisk that was never
        // inserted still holds 0 and deletes nothing, because this insert never stores 0 as a key.
        deletionAdapter = new EntityDeletionOrUpdateAdapter<AppRisk>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AppRisk` WHERE `appRiskID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppRisk value) {
                statement.bindLong(1, value.appRiskID);
            }
        };
    }
}
