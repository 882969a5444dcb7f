/*
 * Adapts the androidx SupportSQLiteProgram binding calls onto a WcdbSqliteProgram and passes each
 * index and value through unchanged. Doubles, longs and nulls all go through bindValue, and close
 * closes the wrapped program.
 */
package app.storage;

import androidx.sqlite.db.SupportSQLiteProgram;

import app.database.WcdbSqliteProgram;

import java.io.IOException;

public class WcdbProgram implements SupportSQLiteProgram {
    public final WcdbSqliteProgram program;

    public WcdbProgram(WcdbSqliteProgram program) {
        this.program = program;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        // The double is boxed to an Object for bindValue, as are longs below.
        program.bindValue(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindValue(index, value);
    }

    @Override
    public void bindNull(int index) {
        program.bindValue(index, null);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void clearBindings() {
        program.clearBindings();
    }

    @Override
    public void close() throws IOException {
        program.close();
    }
}
