// Stand-in for the TMF Room-over-WCDB open-helper factory (the maker's SDK, not served here): the
// Room databases open on the platform's SQLite through androidx's framework helper. a (password)
// and b (cipher spec) are kept but unused: no served package gives the cipher on this host, so
// the files are not encrypted. c turns on write-ahead logging (Room may set it again); d, async
// checkpointing, needs nothing: the platform's SQLite checkpoints by itself.
package com.tencent.tmf.storage.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.tencent.wcdb.database.SQLiteCipherSpec;

public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    public byte[] a;
    public SQLiteCipherSpec b;
    public boolean c;
    public boolean d;

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
        helper.setWriteAheadLoggingEnabled(c);
        return helper;
    }
}
