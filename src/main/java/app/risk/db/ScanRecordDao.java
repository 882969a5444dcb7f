/*
 * A Room DAO that reads every stored network risk and deletes one row by its key.
 */
package app.risk.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import java.util.List;

/**
 * The network risks of the NorvaVik table.
 */
@Dao
public interface ScanRecordDao {
    /**
     * The lower-case table name still matches NorvaVik because SQLite ignores case in names.
     */
    @Query("SELECT * FROM norvavik")
    List<RiskRecord> getAll();

    @Delete
    void delete(RiskRecord value);
}
