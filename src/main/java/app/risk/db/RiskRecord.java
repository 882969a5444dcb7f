/*
 * A Room entity for the NorvaVik table. Every column name is given explicitly, so a field can be
 * renamed without changing the stored schema. toString leaves out position and network addresses.
 */
package app.risk.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One network risk found by the last network scan (table NorvaVik): the Wi-Fi it was seen on, where,
 * and the risk.
 */
@Entity(tableName = "NorvaVik")
public class RiskRecord {
    /**
     * The key column is norvaVikID although the field is named rowKey. ScanRecordDao.delete
     * matches rows by this column, and 0 marks a row that has not been stored yet.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "norvaVikID")
    public int rowKey;
    @ColumnInfo(name = "riskType")
    public int riskType;
    @ColumnInfo(name = "ssid")
    public String ssid;
    @ColumnInfo(name = "bssid")
    public String bssid;
    @ColumnInfo(name = "mac")
    public String mac;
    @ColumnInfo(name = "longitude")
    public double longitude;
    @ColumnInfo(name = "latitude")
    public double latitude;
    @ColumnInfo(name = "riskName")
    public String riskName;
    @ColumnInfo(name = "riskLevel")
    public int riskLevel;

    @Override
    public String toString() {
        return "RiskRecord{riskType=" + riskType + ", ssid=" + ssid + ", riskName=" + riskName + ", riskLevel=" + riskLevel + "}";
    }
}
