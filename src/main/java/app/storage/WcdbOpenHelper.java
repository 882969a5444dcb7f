/*
 * Exposes a WCDB database through the androidx SupportSQLiteOpenHelper interface. The delegate
 * opens the underlying database under its own lock. The WCDBDatabase wrapper handed to callers is
 * created lazily and cached in a one-element array shared with the corruption handler, so
 * corruption reports reach the callback with that same wrapper. close drops both the open database
 * and the cached wrapper, so the next get creates a new wrapper.
 */
package app.storage;

import handler.WcdbCorruptionHandler;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.WcdbOpenHelperBase;

import com.tencent.tmf.storage.wcdb.room.db.WCDBDatabase;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * {@link SupportSQLiteOpenHelper} backed by a WCDB open helper.
 */
public class WcdbOpenHelper implements SupportSQLiteOpenHelper {

    public final WcdbOpenHelperDelegate delegate;

    public WcdbOpenHelper(Context context, String name, byte[] password, SQLiteCipherSpec cipher, Callback callback) {
        // The array is created before the delegate so that the corruption handler passed to the
        // superclass constructor can capture it; the wrapper is stored in it later.
        final WCDBDatabase[] dbRef = new WCDBDatabase[1];
        delegate = new WcdbOpenHelperDelegate(context, name, dbRef, password, cipher, callback);
    }

    @Override
    public String getDatabaseName() {
        return delegate.name;
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        WcdbOpenHelperBase helper = delegate;
        synchronized (helper) {
            if (helper.writeAheadLoggingEnabled != enabled) {
                SQLiteDatabase database = helper.database;
                // The change is applied at once only to an open, writable database, but the flag
                // is recorded whenever it differs.
                if (database != null && database.isOpen() && !helper.database.isReadOnly()) {
                    if (enabled) {
                        helper.database.enableWriteAheadLogging();
                    } else {
                        helper.database.disableWriteAheadLogging();
                    }
                }
                helper.writeAheadLoggingEnabled = enabled;
            }
        }
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        WcdbOpenHelperDelegate helper = delegate;
        SQLiteDatabase database;
        // Only the open step runs under the delegate lock; the database is wrapped after the lock
        // is released.
        synchronized (helper) {
            database = helper.getDatabaseLocked(true);
        }
        return helper.getWcdbDatabase(database);
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        WcdbOpenHelperDelegate helper = delegate;
        SQLiteDatabase database;
        synchronized (helper) {
            database = helper.getDatabaseLocked(false);
        }
        return helper.getWcdbDatabase(database);
    }

    @Override
    public void close() {
        WcdbOpenHelperDelegate helper = delegate;
        synchronized (helper) {
            if (helper.initializing) {
                throw new IllegalStateException("Closed during initialization");
            }
            SQLiteDatabase database = helper.database;
            if (database != null && database.isOpen()) {
                helper.database.i();
                helper.database = null;
            }
            // Clearing the cached wrapper stops the corruption handler from reporting on a stale
            // wrapper and makes getWcdbDatabase wrap the next database.
            helper.databases[0] = null;
        }
    }

    public static class WcdbOpenHelperDelegate extends WcdbOpenHelperBase {
        public final SupportSQLiteOpenHelper.Callback callback;
        public final WCDBDatabase[] databases;

        public boolean initialized = false;

        public WcdbOpenHelperDelegate(Context context, String name, final WCDBDatabase[] dbRef,
                               byte[] password, SQLiteCipherSpec cipher, final SupportSQLiteOpenHelper.Callback callback) {
            super(context, name, password, cipher, null, callback.version, new WcdbCorruptionHandler() {
                @Override
                public void onCorruption(SQLiteDatabase dbObj) {
                    // Corruption seen before any wrapper exists is not forwarded to the callback.
                    WCDBDatabase db = dbRef[0];
                    if (db != null) {
                        callback.onCorruption(db);
                    }
                }
            });
            this.callback = callback;
            this.databases = dbRef;
        }

        public WCDBDatabase getWcdbDatabase(SQLiteDatabase dbObj) {
            WCDBDatabase db = databases[0];
            if (db == null) db = databases[0] = new WCDBDatabase(dbObj);
            return db;
        }
    }
}
