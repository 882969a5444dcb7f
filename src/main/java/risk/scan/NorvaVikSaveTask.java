/*
 * Replaces stored network scan records with those from one scan. run deletes every row returned by
 * getAll, then maps each ScanResult2 whose riskDetail is a DangerRecord to a RiskRecord and
 * inserts it, one transaction per insert. NetScanFinishCallback posts it to the database handler
 * only with a non-empty list, and run depends on that because it copies the list without a null
 * check.
 */
package risk.scan;

import com.tencent.qqpimsecure.plugin.wifisafecore.api.bean.DangerTypeInfo;
import com.tencent.temm.mtd.database.MTDRiskDB;
import app.log.AppLogger;
import app.risk.db.ScanRecordDao;
import app.risk.db.NorvaVikDaoImpl;
import app.risk.db.RiskRecord;
import app.scan.item.DangerRecord;
import app.scan.item.ScanResult2;

import java.util.ArrayList;
import java.util.List;

public class NorvaVikSaveTask implements Runnable {
    public final MTDRiskDB db;
    /**
     * Raw list expected to hold ScanResult2 entries; it must not be null, since run passes it
     * straight to the ArrayList constructor.
     */
    public final List results;

    public NorvaVikSaveTask(NetScanFinishCallback netScanFinishCallback,
                           MTDRiskDB db,
                           List results) {
        this.db = db;
        this.results = results;
    }

    @Override
    public void run() {
        // Deletion runs before the inserts, so the rows added below are not removed by this loop.
        List<RiskRecord> riskRecordList = ((NorvaVikDaoImpl) db.norvaVikDao()).getAll();
        // 清掉本地的网络扫描旧数据
        for (RiskRecord riskRecord : riskRecordList) {
            AppLogger.info("MTD.NetRealFinishCB", "网络扫描完，清掉本地的网络旧数据: " + riskRecord);
            ((NorvaVikDaoImpl) db.norvaVikDao()).delete(riskRecord);
        }

        //把扫描结果写入数据库
        List<ScanResult2> list = new ArrayList<>(results);

        for (ScanResult2 riskDetail : list) {
            AppLogger.info("MTD.NetRealFinishCB", "网络扫描完，把风险数据写入本地数据库："  + riskDetail);//新扫描的插入

            ScanRecordDao norvaVikDao = db.norvaVikDao();
            // A RiskRecord is inserted for every entry; when the entry is null or not a
            // DangerRecord, the record keeps its default field values.
            RiskRecord riskRecord = new RiskRecord();
            if (riskDetail != null && riskDetail.riskDetail instanceof DangerRecord) {
                DangerRecord dangerRecord = (DangerRecord) riskDetail.riskDetail;
                riskRecord.riskLevel = dangerRecord.getSeverity();  //风险级别
                riskRecord.ssid = dangerRecord.ssid;//WiFi的SSID
                riskRecord.bssid = dangerRecord.bssid;//WiFi的BSSID
                riskRecord.mac = dangerRecord.mac;//WiFi的MAC地址
                riskRecord.longitude = dangerRecord.longitude;//WiFi的经度
                riskRecord.latitude = dangerRecord.latitude;//WiFi的纬度
                riskRecord.riskName = dangerRecord.getRiskName();//风险名字
                DangerTypeInfo dangerTypeInfo = dangerRecord.dangerTypeInfo;
                // When dangerTypeInfo is null, riskType keeps its default while the other fields
                // are still filled.
                if (dangerTypeInfo != null) {
                    riskRecord.riskType = dangerTypeInfo.showRiskType; //风险类型
                }
            }
            NorvaVikDaoImpl norvaVikDaoImpl = (NorvaVikDaoImpl) norvaVikDao;
            // Each insert has its own transaction; if insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back just that record.
            norvaVikDaoImpl.database.beginTransaction();
            try {
                norvaVikDaoImpl.insertionAdapter.insert(riskRecord);
                norvaVikDaoImpl.database.setTransactionSuccessful();
            } finally {
                norvaVikDaoImpl.database.endTransaction();
            }
        }
    }
}
