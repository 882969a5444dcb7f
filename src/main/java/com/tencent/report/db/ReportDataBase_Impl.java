/*
 * Room's generated implementation of ReportDataBase. It builds the open helper that creates,
 * migrates and validates report_table, tracks changes to that table, empties it on request and
 * hands out a single DAO. When the file is opened, RoomOpenHelper compares the identity hash
 * stored in room_master_table with the expected one, and the delegate's callbacks do the table
 * work.
 */
package com.tencent.report.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.report.db.ReportDao;
import app.report.db.ReportDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDataBase_Impl extends ReportDataBase {
  public volatile ReportDao _reportDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must match the @Database version. The two strings are the expected
    // identity hash and a legacy hash that RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Fresh installs get the version 2 layout directly, businessId included, so MIGRATION_1_2
        // runs only for older files.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reportUrl` TEXT, `reportJson` TEXT, `mHeaderJson` TEXT, `status` INTEGER NOT NULL, `businessId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that is checked on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2213ece928020dc27e536f3c3a6b740f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `report_table`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the user callbacks run, so those
        // callbacks can already query and observe tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape after a migration: ID is a non-null INTEGER primary key at position 1,
        // status is a non-null INTEGER, and the other four columns are nullable TEXT, with no
        // foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsReport = new HashMap<String, TableInfo.Column>(6);
        _columnsReport.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsReport.put("reportUrl", new TableInfo.Column("reportUrl", "TEXT", false, 0));
        _columnsReport.put("reportJson", new TableInfo.Column("reportJson", "TEXT", false, 0));
        _columnsReport.put("mHeaderJson", new TableInfo.Column("mHeaderJson", "TEXT", false, 0));
        _columnsReport.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsReport.put("businessId", new TableInfo.Column("businessId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReport = new TableInfo("report_table", _columnsReport, _foreignKeysReport, _indicesReport);
        final TableInfo _existingReport = TableInfo.read(_db, "report_table");
        // Any difference aborts the open and reports the expected and found layouts, for example a
        // migration that adds businessId with another type.
        if (! _infoReport.equals(_existingReport)) {
          throw new IllegalStateException("Migration didn't properly handle report_table(com.tencent.report.db.ReportData).\n"
                  + " Expected:\n" + _infoReport + "\n"
                  + " Found:\n" + _existingReport);
        }
      }
    }, "2213ece928020dc27e536f3c3a6b740f", "498515c4bb85f34abf21e2d894011b19");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, so only report_table is tracked for change
    // notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "report_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `report_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the WAL is checkpointed even if the delete fails. VACUUM is skipped
      // while an outer transaction is open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ReportDao reportDao() {
    // Double-checked locking on the volatile field yields one ReportDaoImpl per database instance,
    // and the lock is taken only until that DAO exists.
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDaoImpl(this);
        }
        return _reportDao;
      }
    }
  }
}
