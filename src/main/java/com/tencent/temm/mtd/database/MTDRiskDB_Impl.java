/*
 * Implements MTDRiskDB on Room: it builds the open helper whose callbacks create, drop and check
 * the AppRisk, NorvaVik and SystemRisk tables, registers those tables with the invalidation
 * tracker, and lazily creates one DAO of each kind. Room calls createOpenHelper while building the
 * database. The helper comes from the factory given in the configuration, so the WCDB settings
 * chosen in MTDRiskDB apply. On open, the database is stored and invalidation tracking starts
 * before any user callback runs.
 */
package com.tencent.temm.mtd.database;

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

import app.risk.db.AppRiskDao;
import app.risk.db.AppRiskDaoImpl;
import app.risk.db.NorvaVikDaoImpl;
import app.risk.db.ScanRecordDao;
import app.risk.db.SystemRiskDao;
import app.risk.db.SystemRiskDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MTDRiskDB_Impl extends MTDRiskDB {
  // The DAO caches are volatile so that the unlocked fast path in each accessor sees a fully
  // constructed DAO.
  public volatile AppRiskDao _appRiskDao;

  public volatile ScanRecordDao _norvaVikDao;

  public volatile SystemRiskDao _systemRiskDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to the delegate, 2, must match the @Database version, or Room treats the
    // file as needing migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs for a new file, and again after dropAllTables when the destructive fallback
        // recreates the schema; every table has an AUTOINCREMENT integer primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppRisk` (`appRiskID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkgName` TEXT, `softName` TEXT, `certMD5` TEXT, `versionName` TEXT, `versionCode` INTEGER NOT NULL, `appType` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `apkPath` TEXT, `safeLevel` INTEGER NOT NULL, `safeType` INTEGER NOT NULL, `category` INTEGER NOT NULL, `virusID` INTEGER NOT NULL, `riskName` TEXT, `riskDes` TEXT, `official` INTEGER NOT NULL, `isInPayList` INTEGER NOT NULL, `isInStealAccountList` INTEGER NOT NULL, `product` INTEGER NOT NULL, `officialPkgName` TEXT, `officialCertMD5` TEXT, `riskLevel` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NorvaVik` (`norvaVikID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `riskType` INTEGER NOT NULL, `ssid` TEXT, `bssid` TEXT, `mac` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `riskName` TEXT, `riskLevel` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemRisk` (`sysRiskID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `riskType` INTEGER NOT NULL, `riskName` TEXT, `riskDes` TEXT, `severity` INTEGER NOT NULL, `riskDetail` TEXT, `riskDetail2` TEXT, `riskLevel` INTEGER NOT NULL)");
        // Room keeps a single row with id 42 in room_master_table holding the identity hash, and
        // compares it with the expected hash when the database opens; INSERT OR REPLACE keeps it
        // to one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bfcbfd1e4e64bbe20bc7d6460b31a8a0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays and gets its row
        // rewritten by createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `AppRisk`");
        _db.execSQL("DROP TABLE IF EXISTS `NorvaVik`");
        _db.execSQL("DROP TABLE IF EXISTS `SystemRisk`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder, which is the case in
        // MTDRiskDB.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user onOpen callbacks,
        // so queries those callbacks run are already tracked.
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
        // Clears Room's full-text-search sync triggers before any migration runs, so migrations do
        // not fire stale triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema of AppRisk with 22 columns. Each Column takes a name, a type,
        // a not-null flag and a primary-key position: appRiskID is position 1 and is the only key,
        // while 0 marks an ordinary column, for example nullable TEXT pkgName.
        final HashMap<String, TableInfo.Column> _columnsAppRisk = new HashMap<String, TableInfo.Column>(22);
        _columnsAppRisk.put("appRiskID", new TableInfo.Column("appRiskID", "INTEGER", true, 1));
        _columnsAppRisk.put("pkgName", new TableInfo.Column("pkgName", "TEXT", false, 0));
        _columnsAppRisk.put("softName", new TableInfo.Column("softName", "TEXT", false, 0));
        _columnsAppRisk.put("certMD5", new TableInfo.Column("certMD5", "TEXT", false, 0));
        _columnsAppRisk.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0));
        _columnsAppRisk.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0));
        _columnsAppRisk.put("appType", new TableInfo.Column("appType", "INTEGER", true, 0));
        _columnsAppRisk.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsAppRisk.put("apkPath", new TableInfo.Column("apkPath", "TEXT", false, 0));
        _columnsAppRisk.put("safeLevel", new TableInfo.Column("safeLevel", "INTEGER", true, 0));
        _columnsAppRisk.put("safeType", new TableInfo.Column("safeType", "INTEGER", true, 0));
        _columnsAppRisk.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsAppRisk.put("virusID", new TableInfo.Column("virusID", "INTEGER", true, 0));
        _columnsAppRisk.put("riskName", new TableInfo.Column("riskName", "TEXT", false, 0));
        _columnsAppRisk.put("riskDes", new TableInfo.Column("riskDes", "TEXT", false, 0));
        _columnsAppRisk.put("official", new TableInfo.Column("official", "INTEGER", true, 0));
        _columnsAppRisk.put("isInPayList", new TableInfo.Column("isInPayList", "INTEGER", true, 0));
        _columnsAppRisk.put("isInStealAccountList", new TableInfo.Column("isInStealAccountList", "INTEGER", true, 0));
        _columnsAppRisk.put("product", new TableInfo.Column("product", "INTEGER", true, 0));
        _columnsAppRisk.put("officialPkgName", new TableInfo.Column("officialPkgName", "TEXT", false, 0));
        _columnsAppRisk.put("officialCertMD5", new TableInfo.Column("officialCertMD5", "TEXT", false, 0));
        _columnsAppRisk.put("riskLevel", new TableInfo.Column("riskLevel", "INTEGER", true, 0));
        // No foreign keys or indices are expected, so a migration that adds an index to AppRisk
        // also fails the comparison below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppRisk = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppRisk = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppRisk = new TableInfo("AppRisk", _columnsAppRisk, _foreignKeysAppRisk, _indicesAppRisk);
        // TableInfo.read gives the schema actually on disk. Any difference in a column's name,
        // type, nullability or key position throws IllegalStateException, which stops the database
        // from opening.
        final TableInfo _existingAppRisk = TableInfo.read(_db, "AppRisk");
        if (!_infoAppRisk.equals(_existingAppRisk)) {
          throw new IllegalStateException("Migration didn't properly handle AppRisk(com.tencent.temm.mtd.database.AppRisk).\n"
                  + " Expected:\n" + _infoAppRisk + "\n"
                  + " Found:\n" + _existingAppRisk);
        }
        // Same check for NorvaVik. Its nine columns include longitude and latitude as non-null
        // REAL.
        final HashMap<String, TableInfo.Column> _columnsNorvaVik = new HashMap<String, TableInfo.Column>(9);
        _columnsNorvaVik.put("norvaVikID", new TableInfo.Column("norvaVikID", "INTEGER", true, 1));
        _columnsNorvaVik.put("riskType", new TableInfo.Column("riskType", "INTEGER", true, 0));
        _columnsNorvaVik.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0));
        _columnsNorvaVik.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0));
        _columnsNorvaVik.put("mac", new TableInfo.Column("mac", "TEXT", false, 0));
        _columnsNorvaVik.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsNorvaVik.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsNorvaVik.put("riskName", new TableInfo.Column("riskName", "TEXT", false, 0));
        _columnsNorvaVik.put("riskLevel", new TableInfo.Column("riskLevel", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNorvaVik = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNorvaVik = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNorvaVik = new TableInfo("NorvaVik", _columnsNorvaVik, _foreignKeysNorvaVik, _indicesNorvaVik);
        final TableInfo _existingNorvaVik = TableInfo.read(_db, "NorvaVik");
        if (!_infoNorvaVik.equals(_existingNorvaVik)) {
          throw new IllegalStateException("Migration didn't properly handle NorvaVik(com.tencent.temm.mtd.database.NorvaVik).\n"
                  + " Expected:\n" + _infoNorvaVik + "\n"
                  + " Found:\n" + _existingNorvaVik);
        }
        // SystemRisk is checked the same way against eight columns, with sysRiskID as the sole
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsSystemRisk = new HashMap<String, TableInfo.Column>(8);
        _columnsSystemRisk.put("sysRiskID", new TableInfo.Column("sysRiskID", "INTEGER", true, 1));
        _columnsSystemRisk.put("riskType", new TableInfo.Column("riskType", "INTEGER", true, 0));
        _columnsSystemRisk.put("riskName", new TableInfo.Column("riskName", "TEXT", false, 0));
        _columnsSystemRisk.put("riskDes", new TableInfo.Column("riskDes", "TEXT", false, 0));
        _columnsSystemRisk.put("severity", new TableInfo.Column("severity", "INTEGER", true, 0));
        _columnsSystemRisk.put("riskDetail", new TableInfo.Column("riskDetail", "TEXT", false, 0));
        _columnsSystemRisk.put("riskDetail2", new TableInfo.Column("riskDetail2", "TEXT", false, 0));
        _columnsSystemRisk.put("riskLevel", new TableInfo.Column("riskLevel", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemRisk = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemRisk = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemRisk = new TableInfo("SystemRisk", _columnsSystemRisk, _foreignKeysSystemRisk, _indicesSystemRisk);
        final TableInfo _existingSystemRisk = TableInfo.read(_db, "SystemRisk");
        if (!_infoSystemRisk.equals(_existingSystemRisk)) {
          throw new IllegalStateException("Migration didn't properly handle SystemRisk(com.tencent.temm.mtd.database.SystemRisk).\n"
                  + " Expected:\n" + _infoSystemRisk + "\n"
                  + " Found:\n" + _existingSystemRisk);
        }
      }
    }, "bfcbfd1e4e64bbe20bc7d6460b31a8a0", "fd7afbcfe307f8a014076b8fbad8f915");
    // The file name comes from Room's configuration, which MTDRiskDB sets to "mtd_risk_db", and
    // the callback above is attached here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory here is the one passed to openHelperFactory in MTDRiskDB, so the helper opens
    // the file with the WCDB cipher settings set there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches just the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppRisk","NorvaVik","SystemRisk");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs share one transaction, so either every table is emptied or, if one
      // fails, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppRisk`");
      _db.execSQL("DELETE FROM `NorvaVik`");
      _db.execSQL("DELETE FROM `SystemRisk`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even when a DELETE throws;
      // without setTransactionSuccessful it rolls back.
      super.endTransaction();
      // The FULL checkpoint moves write-ahead-log pages into the main file before VACUUM reclaims
      // the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller had already
      // opened an outer transaction that is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppRiskDao appRiskDao() {
    // Fast path without the lock once the DAO exists; the check is repeated under the lock on this
    // so that only one AppRiskDaoImpl is ever created.
    if (_appRiskDao != null) {
      return _appRiskDao;
    } else {
      synchronized(this) {
        if(_appRiskDao == null) {
          _appRiskDao = new AppRiskDaoImpl(this);
        }
        return _appRiskDao;
      }
    }
  }

  @Override
  public ScanRecordDao norvaVikDao() {
    // Same lazy creation for the DAO returned as ScanRecordDao, built as a NorvaVikDaoImpl.
    if (_norvaVikDao != null) {
      return _norvaVikDao;
    } else {
      synchronized(this) {
        if(_norvaVikDao == null) {
          _norvaVikDao = new NorvaVikDaoImpl(this);
        }
        return _norvaVikDao;
      }
    }
  }

  @Override
  public SystemRiskDao systemRiskDao() {
    // Same lazy creation for SystemRiskDao, sharing the lock on this with the other two accessors.
    if (_systemRiskDao != null) {
      return _systemRiskDao;
    } else {
      synchronized(this) {
        if(_systemRiskDao == null) {
          _systemRiskDao = new SystemRiskDaoImpl(this);
        }
        return _systemRiskDao;
      }
    }
  }
}
