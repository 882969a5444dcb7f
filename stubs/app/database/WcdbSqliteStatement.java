// Stand-in for the database engine's compiled statement (the maker's SDK, not served here): runs
// its SQL with the bound values on the platform database. Only the members the app calls.
package app.database;

import android.database.DatabaseUtils;

import app.cancellation.CancelSignal;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;

public class WcdbSqliteStatement extends WcdbSqliteProgram {
    public static final int CONNECTION_FLAG_READ_ONLY = 1;
    public static final int CONNECTION_FLAG_PRIMARY_CONNECTION_AFFINITY = 2;

    public WcdbSqliteStatement(SQLiteDatabase database, String sql) {
        super(database, sql, null);
    }

    public void acquireReference() {
        acquire();
    }

    public void releaseReference() {
        release();
    }

    public SQLiteStatement getSession() {
        return database.y();
    }

    public int getConnectionFlags() {
        return DatabaseUtils.getSqlStatementType(sql) == DatabaseUtils.STATEMENT_SELECT
                ? CONNECTION_FLAG_READ_ONLY : CONNECTION_FLAG_PRIMARY_CONNECTION_AFFINITY;
    }

    public void checkCorruption(SQLiteException e) {
        database.checkCorruption(e);
    }

    public int executeUpdate(CancelSignal signal) {
        if (signal != null) {
            signal.throwIfCanceled();
        }
        // Platform SQLite errors pass through unwrapped, so no corruption check runs, unlike the
        // engine's statement, which reports corruption to its database.
        try (android.database.sqlite.SQLiteStatement statement = compile()) {
            return statement.executeUpdateDelete();
        }
    }

    public long executeInsert() {
        try (android.database.sqlite.SQLiteStatement statement = compile()) {
            return statement.executeInsert();
        }
    }

    public long simpleQueryForLong() {
        try (android.database.sqlite.SQLiteStatement statement = compile()) {
            return statement.simpleQueryForLong();
        }
    }

    public String simpleQueryForString() {
        try (android.database.sqlite.SQLiteStatement statement = compile()) {
            return statement.simpleQueryForString();
        }
    }

    private android.database.sqlite.SQLiteStatement compile() {
        android.database.sqlite.SQLiteStatement statement = database.db.compileStatement(sql);
        for (int i = 0; i < bindArgs.length; i++) {
            bindTo(statement, i + 1, bindArgs[i]);
        }
        return statement;
    }
}
