package app.report.db;

import androidx.room.Dao;
import androidx.room.Delete;

/**
 * Deletes stored reports; ReportDaoImpl also holds the insert and update adapters.
 */
@Dao
public interface ReportDao {
    @Delete
    void delete(ReportEntity entity);
}
