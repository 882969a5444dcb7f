// Stand-in for the database engine's open helper (the maker's SDK, not served here): opens (and
// creates) the named database file on the platform's SQLite (password and cipher left out: the
// platform has no cipher), applies write-ahead logging and brings it to `version` through the
// onCreate/onUpgrade/onOpen hooks, as an SQLite open helper does.
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;

import handler.WcdbCorruptionHandler;

public class WcdbOpenHelperBase {
    public final Context context;
    public final String name;
    public final CursorFactory factory;
    public final int version;
    public final WcdbCorruptionHandler corruptionHandler;
    public SQLiteDatabase database;
    public boolean initializing;
    public boolean writeAheadLoggingEnabled;

    public WcdbOpenHelperBase(Context context, String name, byte[] password, SQLiteCipherSpec cipher,
                              CursorFactory factory, int version, WcdbCorruptionHandler corruptionHandler) {
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
        this.corruptionHandler = corruptionHandler;
    }

    /** Returns the open database, opening it first; the caller holds this helper's lock. */
    public SQLiteDatabase getDatabaseLocked(boolean writable) {
        if (database != null && database.isOpen() && (!writable || !database.isReadOnly())) {
            return database;
        }
        if (initializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }
        initializing = true;
        try {
            // The database is always opened read-write, whatever writable says, and no onConfigure
            // call comes first, unlike Android's SQLiteOpenHelper.
            android.database.sqlite.SQLiteDatabase db = name == null
                    ? android.database.sqlite.SQLiteDatabase.create(factory)
                    : context.openOrCreateDatabase(name, 0, factory, null);
            SQLiteDatabase opened = new SQLiteDatabase(db, corruptionHandler);
            if (writeAheadLoggingEnabled) {
                db.enableWriteAheadLogging();
            }
            int current = db.getVersion();
            // A stored version above version also goes to onUpgrade here; Android's
            // SQLiteOpenHelper calls onDowngrade instead, which throws by default.
            if (current != version) {
                db.beginTransaction();
                try {
                    if (current == 0) {
                        onCreate(opened);
                    } else {
                        onUpgrade(opened, current, version);
                    }
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(opened);
            if (database != null && database != opened) {
                database.i();
            }
            database = opened;
            return opened;
        } finally {
            initializing = false;
        }
    }

    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
