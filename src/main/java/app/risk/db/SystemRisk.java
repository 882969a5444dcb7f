/*
 * A Room entity for the SystemRisk table. toString shows only the type, name and level.
 */
package app.risk.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One system risk found by the last system scan (table SystemRisk).
 */
@Entity(tableName = "SystemRisk")
public class SystemRisk {
    /**
     * The field sysRiskId is stored in column sysRiskID. A value of 0 lets Room assign the key on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "sysRiskID")
    public int sysRiskId;
    public int riskType;
    public String riskName;
    public String riskDes;
    public int severity;
    public String riskDetail;
    public String riskDetail2;
    public int riskLevel;

    @Override
    public String toString() {
        return "SystemRisk{riskType=" + riskType + ", riskName=" + riskName + ", riskLevel=" + riskLevel + "}";
    }
}
