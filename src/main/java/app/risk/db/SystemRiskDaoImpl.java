/*
 * Builds Room adapters for the SystemRisk table over the given database and keeps two of them in
 * public fields: an insert-or-abort adapter and a delete-by-key adapter. Every adapter binds a
 * SystemRisk in the same column order, sysRiskID first and riskLevel last, and the update query
 * adds the key again at the end. The class declares no methods besides its constructor.
 */
package app.risk.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SystemRiskDaoImpl implements SystemRiskDao {

    /**
     * Passed to every adapter built in the constructor; no other code in this class reads it.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SystemRisk> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<SystemRisk> deletionAdapter;

    public SystemRiskDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        insertionAdapter = new EntityInsertionAdapter<SystemRisk>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a sysRiskId of 0 into NULL so the row is inserted without a
                // key of its own, while a value such as 7 is stored as 7; OR ABORT makes a
                // constraint conflict, such as a duplicate key, fail the insert.
                return "INSERT OR ABORT INTO `SystemRisk`(`sysRiskID`,`riskType`,`riskName`,`riskDes`,`severity`,`riskDetail`,`riskDetail2`,`riskLevel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SystemRisk systemRisk) {
                // Indices follow the column list of the query: 1 sysRiskID, 2 riskType, 3
                // riskName, 4 riskDes, 5 severity, 6 riskDetail, 7 riskDetail2, 8 riskLevel.
                statement.bindLong(1, systemRisk.sysRiskId);
                statement.bindLong(2, systemRisk.riskType);
                // Text fields get an explicit NULL when the field is null and the string
                // otherwise; sysRiskId, riskType, severity and riskLevel are bound as numbers with
                // no null branch.
                if (systemRisk.riskName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, systemRisk.riskName);
                }
                if (systemRisk.riskDes == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, systemRisk.riskDes);
                }
                statement.bindLong(5, systemRisk.severity);
                if (systemRisk.riskDetail == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, systemRisk.riskDetail);
                }
                if (systemRisk.riskDetail2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, systemRisk.riskDetail2);
                }
                statement.bindLong(8, systemRisk.riskLevel);
            }
        };
        // Created but not kept; no method of this DAO uses it.
        new EntityInsertionAdapter<SystemRisk>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE removes a conflicting row and writes this one in its place, where the
                // kept adapter would fail instead.
                return "INSERT OR REPLACE INTO `SystemRisk`(`sysRiskID`,`riskType`,`riskName`,`riskDes`,`severity`,`riskDetail`,`riskDetail2`,`riskLevel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SystemRisk systemRisk) {
                // Bound exactly as in the kept insertion adapter, since the two queries list the
                // same eight columns.
                statement.bindLong(1, systemRisk.sysRiskId);
                statement.bindLong(2, systemRisk.riskType);
                if (systemRisk.riskName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, systemRisk.riskName);
                }
                if (systemRisk.riskDes == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, systemRisk.riskDes);
                }
                statement.bindLong(5, systemRisk.severity);
                if (systemRisk.riskDetail == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, systemRisk.riskDetail);
                }
                if (systemRisk.riskDetail2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, systemRisk.riskDetail2);
                }
                statement.bindLong(8, systemRisk.riskLevel);
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<SystemRisk>(roomDatabase) {
            @Override
            public String createQuery() {
                // Only sysRiskID is bound, so the other fields of the record have no effect on
                // which row is deleted.
                return "DELETE FROM `SystemRisk` WHERE `sysRiskID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SystemRisk systemRisk) {
                statement.bindLong(1, systemRisk.sysRiskId);
            }
        };
        // Created but not kept; no method of this DAO uses it.
        new EntityDeletionOrUpdateAdapter<SystemRisk>(roomDatabase) {
            @Override
            public String createQuery() {
                // Sets all eight columns and finds the row by its key; OR ABORT leaves the row
                // unchanged when the new values break a constraint.
                return "UPDATE OR ABORT `SystemRisk` SET `sysRiskID` = ?,`riskType` = ?,`riskName` = ?,`riskDes` = ?,`severity` = ?,`riskDetail` = ?,`riskDetail2` = ?,`riskLevel` = ? WHERE `sysRiskID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SystemRisk systemRisk) {
                statement.bindLong(1, systemRisk.sysRiskId);
                statement.bindLong(2, systemRisk.riskType);
                if (systemRisk.riskName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, systemRisk.riskName);
                }
                if (systemRisk.riskDes == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, systemRisk.riskDes);
                }
                statement.bindLong(5, systemRisk.severity);
                if (systemRisk.riskDetail == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, systemRisk.riskDetail);
                }
                if (systemRisk.riskDetail2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, systemRisk.riskDetail2);
                }
                statement.bindLong(8, systemRisk.riskLevel);
                // Index 9 is the WHERE key; with the same sysRiskId as index 1, the update
                // rewrites the row under the key it already had.
                statement.bindLong(9, systemRisk.sysRiskId);
            }
        };
    }
}
