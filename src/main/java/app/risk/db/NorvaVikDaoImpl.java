/*
 * Reads and deletes rows of the NorvaVik table through Room. The constructor builds Room adapters
 * over the shared database and keeps two of them in public fields: an insert-or-abort adapter and
 * a delete-by-key adapter. getAll runs a plain select and turns each cursor row into a new
 * RiskRecord, and delete hands one record to the deletion adapter inside a transaction. Every
 * statement goes through the same RoomDatabase given to the constructor.
 */
package app.risk.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the NorvaVik table. Fields map to columns by position: rowKey to norvaVikID, and
 * each other field to the column of its name.
 */
public final class NorvaVikDaoImpl implements ScanRecordDao {
    /**
     * Handed to every adapter in the constructor, and used directly by getAll for its query and by
     * delete for its transaction.
     */
    public final RoomDatabase database;
    /**
     * Inserts with the ABORT conflict rule; its bind fills the nine placeholders in the order the
     * column list names them.
     */
    public final EntityInsertionAdapter<RiskRecord> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<RiskRecord> deletionAdapter;

    public NorvaVikDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<RiskRecord>(database) {
            public String createQuery() {
                // nullif(?, 0) turns a rowKey of 0 into NULL, so a new record is inserted without
                // a key of its own and the key is left to be generated. OR ABORT makes an insert
                // that breaks a constraint, such as a duplicate norvaVikID, fail.
                return "INSERT OR ABORT INTO `NorvaVik`(`norvaVikID`,`riskType`,`ssid`,`bssid`,`mac`,`longitude`,`latitude`,`riskName`,`riskLevel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, RiskRecord value) {
                // Index 1 feeds nullif(?, 0): a rowKey of 0 becomes NULL, while a rowKey of 5 is
                // stored as 5.
                statement.bindLong(1, value.rowKey);
                statement.bindLong(2, value.riskType);
                // Each nullable text field is bound as SQL NULL when the field is null and as text
                // otherwise, so a missing ssid, bssid, mac or riskName is stored as NULL.
                if (value.ssid == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.ssid);
                }
                if (value.bssid == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.bssid);
                }
                if (value.mac == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.mac);
                }
                // Coordinates and the integer fields are bound with no null branch, so each insert
                // writes a number to these columns.
                statement.bindDouble(6, value.longitude);
                statement.bindDouble(7, value.latitude);
                if (value.riskName == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.riskName);
                }
                statement.bindLong(9, value.riskLevel);
            }
        };
        // Created but not kept; no method of this DAO uses it.
        new EntityInsertionAdapter<RiskRecord>(database) {
            public String createQuery() {
                // OR REPLACE differs from the first adapter: a row that conflicts, for example on
                // norvaVikID, is removed and this record is written in its place instead of the
                // insert failing.
                return "INSERT OR REPLACE INTO `NorvaVik`(`norvaVikID`,`riskType`,`ssid`,`bssid`,`mac`,`longitude`,`latitude`,`riskName`,`riskLevel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, RiskRecord value) {
                // Binding matches the first adapter's index for index, since both queries list the
                // same nine columns.
                statement.bindLong(1, value.rowKey);
                statement.bindLong(2, value.riskType);
                if (value.ssid == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.ssid);
                }
                if (value.bssid == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.bssid);
                }
                if (value.mac == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.mac);
                }
                statement.bindDouble(6, value.longitude);
                statement.bindDouble(7, value.latitude);
                if (value.riskName == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.riskName);
                }
                statement.bindLong(9, value.riskLevel);
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<RiskRecord>(database) {
            public String createQuery() {
                // Matches on the key alone: the record's other fields are ignored, and a rowKey
                // that no row has deletes nothing.
                return "DELETE FROM `NorvaVik` WHERE `norvaVikID` = ?";
            }

            public void bind(SupportSQLiteStatement statement, RiskRecord value) {
                statement.bindLong(1, value.rowKey);
            }
        };
        // Created but not kept; no method of this DAO uses it.
        new EntityDeletionOrUpdateAdapter<RiskRecord>(database) {
            public String createQuery() {
                // OR ABORT makes an update fail when the new values break a constraint, leaving
                // the row as it was.
                return "UPDATE OR ABORT `NorvaVik` SET `norvaVikID` = ?,`riskType` = ?,`ssid` = ?,`bssid` = ?,`mac` = ?,`longitude` = ?,`latitude` = ?,`riskName` = ?,`riskLevel` = ? WHERE `norvaVikID` = ?";
            }

            public void bind(SupportSQLiteStatement statement, RiskRecord value) {
                statement.bindLong(1, value.rowKey);
                statement.bindLong(2, value.riskType);
                if (value.ssid == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.ssid);
                }
                if (value.bssid == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.bssid);
                }
                if (value.mac == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.mac);
                }
                statement.bindDouble(6, value.longitude);
                statement.bindDouble(7, value.latitude);
                if (value.riskName == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.riskName);
                }
                statement.bindLong(9, value.riskLevel);
                // rowKey is bound twice: index 1 sets norvaVikID and index 10 matches it in WHERE,
                // so an update never changes the key.
                statement.bindLong(10, value.rowKey);
            }
        };
    }

    /**
     * Returns a new list with one RiskRecord per row, in the order the cursor yields them; an
     * empty table gives an empty list.
     */
    @Override
    public List<RiskRecord> getAll() {
        // The query takes no arguments. The lowercase "norvavik" still matches `NorvaVik` because
        // SQLite table names are case-insensitive.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM norvavik", 0);
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            // Column positions are looked up by name once, before the loop, so the loop does not
            // depend on the column order SELECT * returns; a missing column throws here, before
            // any row is read.
            int _cursorIndexOfNorvaVikID = CursorUtil.getColumnIndexOrThrow(_cursor, "norvaVikID");
            int _cursorIndexOfRiskType = CursorUtil.getColumnIndexOrThrow(_cursor, "riskType");
            int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
            int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
            int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfRiskName = CursorUtil.getColumnIndexOrThrow(_cursor, "riskName");
            int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
            // Sized from the row count so the list need not grow while rows are added.
            ArrayList<RiskRecord> arrayList = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RiskRecord _item = new RiskRecord();
                _item.rowKey = _cursor.getInt(_cursorIndexOfNorvaVikID);
                _item.riskType = _cursor.getInt(_cursorIndexOfRiskType);
                _item.ssid = _cursor.getString(_cursorIndexOfSsid);
                _item.bssid = _cursor.getString(_cursorIndexOfBssid);
                _item.mac = _cursor.getString(_cursorIndexOfMac);
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.riskName = _cursor.getString(_cursorIndexOfRiskName);
                _item.riskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
                arrayList.add(_item);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the pooled query both run in finally, so they
            // happen even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the record's row in its own transaction; a failure inside handle propagates to the
     * caller after the transaction ends without being marked successful, so Room rolls it back.
     */
    public void delete(RiskRecord value) {
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handle(value);
            // Reached only if handle returns normally; endTransaction commits only after this
            // call.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
