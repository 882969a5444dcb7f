/*
 * Deletes every record that the NorvaVik DAO's getAll returns, logging each one, on whatever
 * thread runs it. NetScanFinishCallback posts it when a successful network scan has no results.
 */
package risk.scan;

import com.tencent.temm.mtd.database.MTDRiskDB;
import app.log.AppLogger;
import app.risk.db.NorvaVikDaoImpl;
import app.risk.db.RiskRecord;

import java.util.List;

public class NorvaVikCleanupTask implements Runnable {
    public final MTDRiskDB db;

    public NorvaVikCleanupTask(NetScanFinishCallback netScanFinishCallback,
                              MTDRiskDB db) {
        this.db = db;
    }

    @Override
    public void run() {
        List<RiskRecord> riskRecordList = ((NorvaVikDaoImpl) db.norvaVikDao()).getAll();
        // 清掉本地的网络扫描旧数据
        for (RiskRecord riskRecord : riskRecordList) {
            AppLogger.info("MTD.NetRealFinishCB", "网络扫描完，清掉本地的网络旧数据: " + riskRecord);
            ((NorvaVikDaoImpl) db.norvaVikDao()).delete(riskRecord);
        }
    }
}
