// Stand-in for the WCDB database handle (the maker's SDK, not served here): a reference-counted
// wrapper of a platform SQLite database (no cipher). c()/i() take and drop a reference (the last
// drop closes it), y() is the calling thread's session. Only the members the app calls.
package com.tencent.wcdb.database;

import android.database.sqlite.SQLiteDatabaseCorruptException;

import app.database.RefCountedCloseable;
import app.database.SQLiteStatement;
import handler.WcdbCorruptionHandler;

public class SQLiteDatabase extends RefCountedCloseable {
    public final android.database.sqlite.SQLiteDatabase db;
    public final WcdbCorruptionHandler corruptionHandler;
    private final ThreadLocal<SQLiteStatement> sessions = new ThreadLocal<>();

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, WcdbCorruptionHandler corruptionHandler) {
        this.db = db;
        this.corruptionHandler = corruptionHandler;
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    public boolean enableWriteAheadLogging() {
        return db.enableWriteAheadLogging();
    }

    public void disableWriteAheadLogging() {
        db.disableWriteAheadLogging();
    }

    /** Takes a reference. */
    public void c() {
        acquire();
    }

    /** Drops a reference; the last one closes the database. */
    public void i() {
        release();
    }

    /** The calling thread's session. */
    public SQLiteStatement y() {
        SQLiteStatement session = sessions.get();
        if (session == null) {
            session = new SQLiteStatement(this);
            sessions.set(session);
        }
        return session;
    }

    /** Reports a corrupt-database error to the handler. */
    public void checkCorruption(SQLiteException e) {
        if (e.getCause() instanceof SQLiteDatabaseCorruptException && corruptionHandler != null) {
            corruptionHandler.onCorruption(this);
        }
    }

    @Override
    public void onLastRelease() {
        db.close();
    }
}
