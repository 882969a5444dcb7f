package app.report.db;

import androidx.room.Dao;

/**
 * Declares no queries; ReportDaoImpl adds delete outside this interface.
 */
@Dao
public interface ReportDao {

}
