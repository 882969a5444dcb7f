// Stand-in for the database engine's per-thread session (the maker's SDK, not served here): runs
// statements on the platform database, turning its errors into the WCDB SQLiteException, and
// lends the thread its connection, which can run a WAL checkpoint.
package app.database;

import android.database.Cursor;
import android.util.Pair;

import app.cancellation.CancelSignal;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;

public class SQLiteStatement {
    public final SQLiteDatabase database;
    public Connection connection;
    private int connectionUseCount;

    public SQLiteStatement(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The sql and connectionFlags arguments are ignored and a bare Connection is made, whereas the
     * engine's session borrows one from its pool.
     */
    public void acquireConnection(String sql, int connectionFlags, CancelSignal signal) {
        if (signal != null) {
            signal.throwIfCanceled();
        }
        if (connection == null) {
            connection = new Connection();
        }
        connectionUseCount++;
    }

    public void releaseConnection() {
        if (--connectionUseCount == 0) {
            connection = null;
        }
    }

    /**
     * The signal is checked only before the statement starts and cannot stop it while it runs.
     */
    public void execute(String sql, Object[] bindArgs, int connectionFlags, CancelSignal signal) {
        acquireConnection(sql, connectionFlags, signal);
        try {
            database.db.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        } finally {
            releaseConnection();
        }
    }

    public class Connection {
        /** Passive WAL checkpoint of one attached database (all when null): (log frames, frames checkpointed). */
        public Pair<Integer, Integer> checkpoint(String attached) {
            String schema = attached == null ? "" : "\"" + attached.replace("\"", "\"\"") + "\".";
            try (Cursor c = database.db.rawQuery("PRAGMA " + schema + "wal_checkpoint", null)) {
                return c.moveToFirst() ? new Pair<>(c.getInt(1), c.getInt(2)) : new Pair<>(-1, -1);
            }
        }
    }
}
