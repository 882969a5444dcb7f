/*
 * Room entity for report_table rows. A convenience constructor joins a list of URLs into one
 * comma-separated reportUrl and starts status at -1.
 */
package app.report.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

import app.log3.TextBuilders;

@Entity(tableName = "report_table")
public class ReportEntity {

    /**
     * Stays 0 until the row is inserted; the insert query turns 0 into NULL so Room's
     * auto-generation applies.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    public long id;

    public int status = -1;

    public String reportUrl;

    public String reportJson;

    public String mHeaderJson;

    public ReportEntity() {

    }

    /**
     * ["a", "b"] becomes reportUrl "a,b". A null or empty list gives "" rather than null, so the
     * column stores an empty string.
     */
    public ReportEntity(String businessId, List<String> list, String headerJson, String json) {
        StringBuilder builder = new StringBuilder();
        String urlStr = "";
        if(list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(list.get(i));
            }
            urlStr = builder.toString();
        }
        this.reportUrl = urlStr;
        this.reportJson = json;
        this.status = -1;
        this.mHeaderJson = headerJson;
        this.businessId = businessId;
    }

    public String businessId;

    @Override
    public String toString() {
        // Prints only id, reportUrl and reportJson; status, header and businessId are left out.
        return TextBuilders.newBuilder("id = ")
                .append(id)
                .append(" 上报的url")
                .append(reportUrl)
                .append(" 上报数据")
                .append(reportJson)
                .toString();
    }
}
