/*
 * Rebuilds the system risk table after a system scan. run reads every stored SystemRisk through a
 * raw Room query and deletes each in its own transaction. It then inserts one SystemRisk per scan
 * result, filled from the SysRiskEvent when the entry carries one. SystemScanFinishCallback posts
 * it to the database handler with the scan's result list; that list may be null, in which case the
 * table is only cleared. Because each delete and insert commits separately, an exception partway
 * leaves the table partly emptied or partly refilled.
 */
package risk.scan;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.tencent.temm.mtd.database.MTDRiskDB;
import app.log.AppLogger;
import app.risk.db.SystemRisk;
import app.risk.db.SystemRiskDao;
import app.risk.db.SystemRiskDaoImpl;
import app.scan.item.ScanResult2;
import app.scan.item.SysRiskEvent;

import java.util.ArrayList;
import java.util.List;

public class SystemRiskSaveTask implements Runnable {

    /**
     * Database whose system risk DAO is cast to SystemRiskDaoImpl to reach its database and
     * adapters.
     */
    public final MTDRiskDB db;
    /**
     * Raw list of ScanResult2 from the scan, possibly null, stored as given.
     */
    public final List results;
    public SystemRiskSaveTask(SystemScanFinishCallback systemScanFinishCallback,
                              MTDRiskDB db,
                              List results) {
        this.db = db;
        this.results = results;
    }

    @Override
    public void run() {
        // 读出本地全部系统风险数据
        SystemRiskDaoImpl systemRiskDaoImpl = (SystemRiskDaoImpl) db.systemRiskDao();
        // The query has zero bind arguments; the pooled query and the cursor are released in the
        // finally block even if reading fails.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM systemrisk", 0);
        Cursor cursor = DBUtil.query(systemRiskDaoImpl.database, query, false);
        List<SystemRisk> oldSysRisks;
        try {
            // A missing column throws here, which ends run before any row is deleted.
            int sysRiskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sysRiskID");
            int riskTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "riskType");
            int riskNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "riskName");
            int riskDesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "riskDes");
            int severityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "severity");
            int riskDetailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "riskDetail");
            int riskDetail2Index = CursorUtil.getColumnIndexOrThrow(cursor, "riskDetail2");
            int riskLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "riskLevel");
            oldSysRisks = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SystemRisk sysRisk = new SystemRisk();
                sysRisk.sysRiskId = cursor.getInt(sysRiskIdIndex);
                sysRisk.riskType = cursor.getInt(riskTypeIndex);
                sysRisk.riskName = cursor.getString(riskNameIndex);
                sysRisk.riskDes = cursor.getString(riskDesIndex);
                sysRisk.severity = cursor.getInt(severityIndex);
                sysRisk.riskDetail = cursor.getString(riskDetailIndex);
                sysRisk.riskDetail2 = cursor.getString(riskDetail2Index);
                sysRisk.riskLevel = cursor.getInt(riskLevelIndex);
                oldSysRisks.add(sysRisk);
            }
        } finally {
            cursor.close();
            query.release();
        }

        // 筛出本次扫描结果中已不存在的旧数据（此副本后续未使用）
        List<SystemRisk> systemRisks = new ArrayList<>(oldSysRisks);
        // Backward iteration keeps remove(i) from shifting unvisited entries. A stored row is
        // dropped from the copy when some result's scanType equals its riskType; for example,
        // stored riskType 3 and a new scanType 3 remove that row.
        for (int i = systemRisks.size() - 1; i >= 0; i--) {
            SystemRisk oldSysRisk = systemRisks.get(i);
            if (results != null) {
                for (int j = 0; j < results.size(); j++) {
                    // The scanType of each result's SysRiskEvent is what is compared against the
                    // stored riskType.
                    int newScanType = ((SysRiskEvent) ((ScanResult2) results.get(j)).riskDetail).scanType;
                    if (newScanType == oldSysRisk.riskType) {
                        systemRisks.remove(i);
                        break;
                    }
                }
            }
        }

        // 清掉本地的系统扫描旧数据
        for (SystemRisk r : oldSysRisks) {
            AppLogger.info("MTD.SystemRealScanCB", "系统扫描完，清掉本地的系统旧数据: " + r);
            SystemRiskDaoImpl deleteDao = (SystemRiskDaoImpl) db.systemRiskDao();
            // One transaction per row: a throw inside handle skips setTransactionSuccessful, and
            // endTransaction rolls back that single delete.
            deleteDao.database.beginTransaction();
            try {
                deleteDao.deletionAdapter.handle(r);
                deleteDao.database.setTransactionSuccessful();
            } finally {
                deleteDao.database.endTransaction();
            }
        }

        //把扫描结果写入数据库
        List<ScanResult2> list = new ArrayList<>();
        // With null results nothing is added, so no inserts follow the deletes.
        if (results != null) {
            list.addAll(results);
        }

        for (ScanResult2 riskDetail : list) {
            AppLogger.info("MTD.SystemRealScanCB", "系统扫描完，把风险数据写入本地数据库："  + riskDetail);//新扫描的插入
            SystemRiskDao systemRiskDao = db.systemRiskDao();
            // A row is inserted for every entry; a null entry or one whose riskDetail is not a
            // SysRiskEvent yields a SystemRisk with default fields.
            SystemRisk systemRisk = new SystemRisk();
            if (riskDetail != null && riskDetail.riskDetail instanceof SysRiskEvent) {
                SysRiskEvent sysRiskEvent = (SysRiskEvent) riskDetail.riskDetail;
                systemRisk.riskLevel = sysRiskEvent.getSeverityLevel();  //风险级别
                systemRisk.riskType = sysRiskEvent.scanType;             //风险类型
                systemRisk.riskName = sysRiskEvent.getRiskName();        //风险名字
                systemRisk.riskDes = sysRiskEvent.getDescription();      //风险描述
                systemRisk.severity = sysRiskEvent.severity;             //严重程度
                systemRisk.riskDetail = sysRiskEvent.detail1;            //系统风险详情
                systemRisk.riskDetail2 = sysRiskEvent.detail2;           //系统风险详情
            }
            SystemRiskDaoImpl insertDao = (SystemRiskDaoImpl) systemRiskDao;
            // Each insert commits on its own; if insert throws, only that row is rolled back.
            insertDao.database.beginTransaction();
            try {
                insertDao.insertionAdapter.insert(systemRisk);
                insertDao.database.setTransactionSuccessful();
            } finally {
                insertDao.database.endTransaction();
            }
        }
    }
}
