/*
 * A Room entity whose public fields map one-to-one to AppRisk columns, in the same order
 * AppRiskDaoImpl binds them. toString prints only the package, the name, the risk name and the
 * level.
 */
package app.risk.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One risky app found by the last app scan (table AppRisk): the package, its file and the cloud
 * verdict.
 */
@Entity(tableName = "AppRisk")
public class AppRisk {
    /**
     * Leave this at 0 for a new row. The insert binds it through nullif(?, 0), so 0 becomes NULL
     * and SQLite assigns the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public int appRiskID;
    public String pkgName;
    public String softName;
    public String certMD5;
    public String versionName;
    public int versionCode;
    public int appType;
    public long fileSize;
    public String apkPath;
    public int safeLevel;
    public int safeType;
    public int category;
    public int virusID;
    public String riskName;
    public String riskDes;
    public int official;
    /**
     * Both booleans are stored as 1 for true and 0 for false.
     */
    public boolean isInPayList;
    public boolean isInStealAccountList;
    public int product;
    public String officialPkgName;
    public String officialCertMD5;
    public int riskLevel;

    @Override
    public String toString() {
        return "AppRisk{pkgName=" + pkgName + ", softName=" + softName + ", riskName=" + riskName
                + ", riskLevel=" + riskLevel + "}";
    }
}
