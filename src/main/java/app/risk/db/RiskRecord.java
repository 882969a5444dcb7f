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
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "norvaVikID")
    public int rowKey;
    @ColumnInfo(name = "riskType")
    public int state;
    @ColumnInfo(name = "ssid")
    public String label;
    @ColumnInfo(name = "bssid")
    public String digest;
    @ColumnInfo(name = "mac")
    public String version;
    @ColumnInfo(name = "longitude")
    public double weight;
    @ColumnInfo(name = "latitude")
    public double score;
    @ColumnInfo(name = "riskName")
    public String source;
    @ColumnInfo(name = "riskLevel")
    public int level;

    @Override
    public String toString() {
        return "RiskRecord{riskType=" + state + ", ssid=" + label + ", riskName=" + source + ", riskLevel=" + level + "}";
    }
}
