/*
 * Adapts the androidx SupportSQLiteStatement interface onto a WcdbSqliteStatement. Binding and the
 * query and insert methods pass straight through. close releases a reference instead of closing,
 * and execute runs the SQL directly on the statement's session with its current bind arguments.
 */
package app.storage;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.WcdbSqliteStatement;

import com.tencent.wcdb.database.SQLiteException;

import java.io.IOException;

public class WcdbStatement implements SupportSQLiteStatement {
    public final WcdbSqliteStatement statement;

    public WcdbStatement(WcdbSqliteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindValue(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindValue(index, value);
    }

    @Override
    public void bindNull(int index) {
        statement.bindValue(index, null);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public void close() throws IOException {
        statement.releaseReference();
    }

    @Override
    public void execute() {
        WcdbSqliteStatement statement = this.statement;
        // The reference is held for the call and released in finally, so a thrown exception still
        // balances the count.
        statement.acquireReference();
        try {
            statement.getSession().execute(statement.sql, statement.bindArgs, statement.getConnectionFlags(), null);
        } catch (SQLiteException e) {
            // The exception is passed to checkCorruption before being rethrown, so the caller
            // still sees the original failure.
            statement.checkCorruption(e);
            throw e;
        } finally {
            statement.releaseReference();
        }
    }

    @Override
    public int executeUpdateDelete() {
        // Passes null to executeUpdate and returns its result as the affected row count.
        return statement.executeUpdate(null);
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
