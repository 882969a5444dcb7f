// Stand-in for the WCDB SQLite error (the maker's SDK, not served here): what the stand-in
// database layer throws for a platform SQLite error, which it keeps as the cause.
package com.tencent.wcdb.database;

import android.database.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
