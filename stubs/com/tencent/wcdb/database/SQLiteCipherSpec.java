// Stand-in for the WCDB cipher settings (the maker's SDK, not served here): kept for the callers,
// but the databases run on the platform's SQLite, which has no cipher, so nothing reads them.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public int pageSize = 4096;
    public int kdfIteration;
}
