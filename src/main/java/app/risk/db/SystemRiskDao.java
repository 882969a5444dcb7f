/*
 * Marks, through @Dao, a Room data access interface that declares no methods.
 */
package app.risk.db;

import androidx.room.Dao;

@Dao
public interface SystemRiskDao {
}
