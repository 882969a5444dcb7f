/*
 * Implements the Room DAO for report_table. The constructor builds three statement adapters, for
 * insert, delete and update, and each pairs a SQL string with a bind routine that maps
 * ReportEntity fields to positional parameters. The interface exposes only delete, which runs the
 * deletion adapter inside a database transaction.
 */
package app.report.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked"})
public final class ReportDaoImpl implements ReportDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter insertionAdapter;

    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public ReportDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ReportEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `report_table`(`ID`,`reportUrl`,`reportJson`,`mHeaderJson`,`status`,`businessId`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportEntity value) {
                // Parameter positions follow the column list in the query: ID, reportUrl,
                // reportJson, mHeaderJson, status, businessId.
                stmt.bindLong(1, value.id);
                // Each String column is checked for null and bound with bindNull, so the column
                // stores SQL NULL.
                if (value.reportUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.reportUrl);
                }
                if (value.reportJson == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.reportJson);
                }
                if (value.mHeaderJson == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mHeaderJson);
                }
                // status is a primitive int, so it has no null case and is bound as a long.
                stmt.bindLong(5, value.status);
                if (value.businessId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.businessId);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ReportEntity>(database) {
            @Override
            public String createQuery() {
                // Rows are matched on the primary key alone; the entity's other fields play no
                // part in the delete.
                return "DELETE FROM `report_table` WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ReportEntity>(database) {
            @Override
            public String createQuery() {
                // The SET list rewrites ID as well, and the seventh parameter picks the row in
                // WHERE.
                return "UPDATE OR ABORT `report_table` SET `ID` = ?,`reportUrl` = ?,`reportJson` = ?,`mHeaderJson` = ?,`status` = ?,`businessId` = ? WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportEntity value) {
                stmt.bindLong(1, value.id);
                if (value.reportUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.reportUrl);
                }
                if (value.reportJson == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.reportJson);
                }
                if (value.mHeaderJson == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mHeaderJson);
                }
                stmt.bindLong(5, value.status);
                if (value.businessId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.businessId);
                }
                // Binding the same id in both places keeps the row's key unchanged.
                stmt.bindLong(7, value.id);
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM report_table";
            }
        };
    }

    // If handle throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the delete back.
    public void delete(ReportEntity entity) {
        // Fails fast when called from inside a coroutine-style suspending transaction, before a
        // blocking transaction begins.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

}
