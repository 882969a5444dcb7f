// Stand-in for the WCDB corruption callback type (the maker's SDK, not served here): told when a
// statement meets a corrupt database file.
package handler;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface WcdbCorruptionHandler {
    void onCorruption(SQLiteDatabase db);
}
