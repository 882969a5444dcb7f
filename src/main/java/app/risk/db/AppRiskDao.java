package app.risk.db;

import androidx.room.Dao;

/**
 * Declares no queries; AppRiskDaoImpl holds the adapters for AppRisk, and the scan tasks read the
 * table through its database.
 */
@Dao
public interface AppRiskDao {
}
