// Stand-in for the TMF Room-over-WCDB database wrapper (the maker's SDK, not served here): the
// SupportSQLiteDatabase of a stand-in WCDB handle, run on its platform SQLite database; compiled
// statements are app.storage.WcdbStatement. Closing drops the handle's reference.
package com.tencent.tmf.storage.wcdb.room.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.WcdbSqliteProgram;
import app.database.WcdbSqliteStatement;
import app.storage.WcdbProgram;
import app.storage.WcdbStatement;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;
import java.util.Locale;

public class WCDBDatabase implements SupportSQLiteDatabase {
    private static final String[] CONFLICT = {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    public final SQLiteDatabase database;
    private final android.database.sqlite.SQLiteDatabase db;

    public WCDBDatabase(SQLiteDatabase database) {
        this.database = database;
        this.db = database.db;
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        return new WcdbStatement(new WcdbSqliteStatement(database, sql));
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        db.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        db.beginTransactionWithListener(listener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        db.beginTransactionWithListenerNonExclusive(listener);
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return db.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return db.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return db.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public int getVersion() {
        return db.getVersion();
    }

    @Override
    public void setVersion(int version) {
        db.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return db.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return db.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return db.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        db.setPageSize(numBytes);
    }

    @Override
    public Cursor query(String query) {
        return query(new SimpleSQLiteQuery(query));
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        return query(new SimpleSQLiteQuery(query, bindArgs));
    }

    @Override
    public Cursor query(SupportSQLiteQuery query) {
        return query(query, null);
    }

    @Override
    public Cursor query(final SupportSQLiteQuery supportQuery, CancellationSignal cancellationSignal) {
        return db.rawQueryWithFactory((sqLiteDatabase, driver, editTable, query) -> {
            supportQuery.bindTo(new WcdbProgram(new WcdbSqliteProgram(database, supportQuery.getSql(), query)));
            return new SQLiteCursor(driver, editTable, query);
        }, supportQuery.getSql(), new String[0], null, cancellationSignal);
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException {
        return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        String sql = "DELETE FROM " + table + (isEmpty(whereClause) ? "" : " WHERE " + whereClause);
        return execute(sql, whereArgs);
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(CONFLICT[conflictAlgorithm]).append(table).append(" SET ");
        int count = values.size();
        int whereCount = whereArgs == null ? 0 : whereArgs.length;
        Object[] bindArgs = new Object[count + whereCount];
        int i = 0;
        for (String column : values.keySet()) {
            sql.append(i > 0 ? "," : "").append(column).append("=?");
            bindArgs[i++] = values.get(column);
        }
        for (int j = 0; j < whereCount; j++) {
            bindArgs[count + j] = whereArgs[j];
        }
        if (!isEmpty(whereClause)) {
            sql.append(" WHERE ").append(whereClause);
        }
        return execute(sql.toString(), bindArgs);
    }

    private int execute(String sql, Object[] bindArgs) {
        SupportSQLiteStatement statement = compileStatement(sql);
        SimpleSQLiteQuery.bind(statement, bindArgs);
        return statement.executeUpdateDelete();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return db.needUpgrade(newVersion);
    }

    @Override
    public String getPath() {
        return db.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        db.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        db.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        db.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return db.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        db.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return db.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return db.getAttachedDbs();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return db.isDatabaseIntegrityOk();
    }

    @Override
    public void close() {
        database.i();
    }
}
