// Stand-in for the database engine's compiled-program base (the maker's SDK, not served here):
// keeps the bound values (1-based, as bindArgs) and, for a query, binds them into the platform
// program as well. Reference-counted; the last release closes the platform program.
package app.database;

import android.database.sqlite.SQLiteProgram;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Arrays;

public class WcdbSqliteProgram extends RefCountedCloseable {
    public final SQLiteDatabase database;
    public final String sql;
    public final SQLiteProgram target;
    public Object[] bindArgs = new Object[0];

    public WcdbSqliteProgram(SQLiteDatabase database, String sql, SQLiteProgram target) {
        this.database = database;
        this.sql = sql;
        this.target = target;
    }

    /**
     * A null value is bound as NULL here, while Android's SQLiteProgram throws
     * IllegalArgumentException for a null blob or string.
     */
    public void bindBlob(int index, byte[] value) {
        bindValue(index, value);
    }

    public void bindString(int index, String value) {
        bindValue(index, value);
    }

    /**
     * The index is not checked against the statement's parameter count, which Android's
     * SQLiteProgram does before binding.
     */
    public void bindValue(int index, Object value) {
        if (index > bindArgs.length) {
            bindArgs = Arrays.copyOf(bindArgs, index);
        }
        bindArgs[index - 1] = value;
        if (target != null) {
            bindTo(target, index, value);
        }
    }

    public void clearBindings() {
        bindArgs = new Object[0];
        if (target != null) {
            target.clearBindings();
        }
    }

    public static void bindTo(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else if (value instanceof Double || value instanceof Float) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else {
            program.bindString(index, value.toString());
        }
    }

    @Override
    public void onLastRelease() {
        if (target != null) {
            target.close();
        }
    }
}
