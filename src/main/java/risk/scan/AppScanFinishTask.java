/*
 * Rebuilds the app risk table from one app scan on whatever thread runs it. run reads every stored
 * AppRisk through a raw Room query on the DAO implementation's database and deletes each row in
 * its own transaction. It then builds one AppRisk per scan result from the AppRiskInfo and its
 * ScanResultEntity and inserts it, again one transaction per row. Each step commits separately, so
 * an exception partway leaves the table partly cleared or partly refilled. AppScanFinishCallback
 * posts this task to the risk database manager's handler.
 */
package risk.scan;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.scan.model2.AppRiskInfo;
import com.tencent.temm.mtd.database.MTDRiskDB;
import app.log.AppLogger;
import app.risk.db.AppRisk;
import app.risk.db.AppRiskDao;
import app.risk.db.AppRiskDaoImpl;
import app.scan5.ScanResultEntity;
import app.scan.item.ScanResult2;

import java.util.ArrayList;
import java.util.List;

public class AppScanFinishTask implements Runnable  {
    /**
     * Database whose app risk DAO is cast to AppRiskDaoImpl to reach its database, deletion
     * adapter and insertion adapter.
     */
    public final MTDRiskDB db;
    /**
     * A raw list of ScanResult2 that may be null, in which case the table is only cleared.
     */
    public final List results;

    /**
     * Only the database and the result list are kept, and the list reference is stored as given,
     * not copied.
     */
    public AppScanFinishTask(AppScanFinishCallback appScanFinishCallback,
                             MTDRiskDB db,
                             List results) {
        this.db = db;
        this.results = results;
    }

    /**
     * Order matters: all rows are loaded before any delete, so the read sees the table as it was
     * before this scan, and inserts come last so the new rows are not deleted.
     */
    @Override
    public void run() {
        // 读出本地全部APP风险数据
        AppRiskDaoImpl appRiskDaoImpl = (AppRiskDaoImpl) db.appRiskDao();
        // The query has zero bind arguments; it comes from Room's query pool and must be released,
        // which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM apprisk", 0);
        Cursor cursor = DBUtil.query(appRiskDaoImpl.database, query, false);
        List<AppRisk> oldRisks;
        try {
            // Each lookup throws if the column is absent, so a schema missing any of these columns
            // aborts run before anything is deleted.
            int appRiskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appRiskID");
            int pkgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pkgName");
            int softNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "softName");
            int certMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "certMD5");
            int versionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionName");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            int appTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appType");
            int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
            int apkPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkPath");
            int safeLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "safeLevel");
            int safeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "safeType");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int virusIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "virusID");
            int riskNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "riskName");
            int riskDesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "riskDes");
            int officialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "official");
            int isInPayListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInPayList");
            int isInStealAccountListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isInStealAccountList");
            int productIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product");
            int officialPkgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "officialPkgName");
            int officialCertMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "officialCertMD5");
            int riskLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "riskLevel");
            // getCount is used only as the list's starting capacity.
            oldRisks = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppRisk appRisk = new AppRisk();
                appRisk.appRiskID = cursor.getInt(appRiskIdIndex);
                appRisk.pkgName = cursor.getString(pkgNameIndex);
                appRisk.softName = cursor.getString(softNameIndex);
                appRisk.certMD5 = cursor.getString(certMd5Index);
                appRisk.versionName = cursor.getString(versionNameIndex);
                appRisk.versionCode = cursor.getInt(versionCodeIndex);
                appRisk.appType = cursor.getInt(appTypeIndex);
                appRisk.fileSize = cursor.getLong(fileSizeIndex);
                appRisk.apkPath = cursor.getString(apkPathIndex);
                appRisk.safeLevel = cursor.getInt(safeLevelIndex);
                appRisk.safeType = cursor.getInt(safeTypeIndex);
                appRisk.category = cursor.getInt(categoryIndex);
                appRisk.virusID = cursor.getInt(virusIdIndex);
                appRisk.riskName = cursor.getString(riskNameIndex);
                appRisk.riskDes = cursor.getString(riskDesIndex);
                appRisk.official = cursor.getInt(officialIndex);
                // Booleans are stored as integers, and any nonzero value reads back as true.
                appRisk.isInPayList = cursor.getInt(isInPayListIndex) != 0;
                appRisk.isInStealAccountList = cursor.getInt(isInStealAccountListIndex) != 0;
                appRisk.product = cursor.getInt(productIndex);
                appRisk.officialPkgName = cursor.getString(officialPkgNameIndex);
                appRisk.officialCertMD5 = cursor.getString(officialCertMd5Index);
                appRisk.riskLevel = cursor.getInt(riskLevelIndex);
                oldRisks.add(appRisk);
            }
        } finally {
            // Closing and releasing in finally returns the cursor and the pooled query even when a
            // column lookup or read throws.
            cursor.close();
            query.release();
        }

        // 筛出本次扫描结果中已不存在的旧数据（此副本后续未使用）
        List<AppRisk> appRiskList = new ArrayList<>(oldRisks);
        if (results != null) {
            // Walking backwards keeps remove(i) from shifting entries not yet visited; with three
            // rows, removing index 2 leaves indexes 0 and 1 in place. Matching is by package name
            // only, and TextUtils.equals treats two nulls as equal.
            for (int i = appRiskList.size() - 1; i >= 0; i--) {
                AppRisk oldRisk = appRiskList.get(i);
                for (ScanResult2 scanResult : (List<ScanResult2>) results) {
                    AppRiskInfo riskDetail = (AppRiskInfo) scanResult.riskDetail;
                    if (riskDetail != null && TextUtils.equals(riskDetail.pkgName, oldRisk.pkgName)) {
                        appRiskList.remove(i);
                        break;
                    }
                }
            }
        }

        // The loop runs over the full oldRisks list, so every stored row is deleted whatever the
        // new results contain.
        for (AppRisk riskInfo : oldRisks) {
            AppLogger.info("MTD.AppRealFinishCallba", "APP扫描完，清掉本地的APP旧数据: " + riskInfo); //扫描完清掉本地全部旧数据
            AppRiskDaoImpl deleteDao = (AppRiskDaoImpl) db.appRiskDao();
            // Each row gets its own transaction; if handle throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back that single delete.
            deleteDao.database.beginTransaction();
            try {
                deleteDao.deletionAdapter.handle(riskInfo);
                deleteDao.database.setTransactionSuccessful();
            } finally {
                deleteDao.database.endTransaction();
            }
        }

        //把扫描结果写入数据库
        List<ScanResult2> list = new ArrayList<>();
        // With null results the list stays empty, so no rows are inserted and the table is left
        // empty after the deletes.
        if (results != null) {
            list.addAll(results);
        }

        for (ScanResult2 riskDetail : list) {
            AppLogger.info("MTD.AppRealFinishCallba", "APP扫描完，把风险数据写入本地数据库：" + riskDetail); //新扫描的插入
            AppRiskDao appRiskDao = db.appRiskDao();
            // A row is inserted for every entry; when the entry is null or its riskDetail is not
            // an AppRiskInfo, the AppRisk keeps its default field values.
            AppRisk appRisk = new AppRisk();
            if (riskDetail != null && riskDetail.riskDetail instanceof AppRiskInfo) {
                AppRiskInfo info = (AppRiskInfo) riskDetail.riskDetail;
                appRisk.riskLevel = info.getRiskLevel();
                appRisk.pkgName = info.pkgName;
                appRisk.softName = info.softName;
                appRisk.certMD5 = info.certMd5;
                appRisk.versionName = info.versionName;
                appRisk.versionCode = info.versionCode;
                appRisk.appType = info.appType;
                appRisk.fileSize = info.fileSize;
                appRisk.apkPath = info.apkPath;
                ScanResultEntity resultEntity = info.scanResultEntity;
                // Without a ScanResultEntity, the safety, category, virus and official columns
                // keep their defaults, while riskLevel and the package fields still come from the
                // AppRiskInfo.
                if (resultEntity != null) {
                    appRisk.safeLevel = resultEntity.safeLevel;
                    appRisk.safeType = resultEntity.safeType;
                    appRisk.category = resultEntity.category;
                    appRisk.virusID = resultEntity.virusId;
                    appRisk.riskName = resultEntity.riskName;
                    appRisk.riskDes = resultEntity.riskDescription;
                    appRisk.official = resultEntity.official;
                    appRisk.isInPayList = resultEntity.isInPayList;
                    appRisk.isInStealAccountList = resultEntity.isInStealAccountList;
                    appRisk.product = resultEntity.product;
                    appRisk.officialPkgName = resultEntity.officialPkgName;
                    appRisk.officialCertMD5 = resultEntity.officialCertMd5;
                }
            }
            AppRiskDaoImpl insertDao = (AppRiskDaoImpl) appRiskDao;
            // Each insert commits on its own; an exception in insert skips
            // setTransactionSuccessful, so only that row is rolled back.
            insertDao.database.beginTransaction();
            try {
                insertDao.insertionAdapter.insert(appRisk);
                insertDao.database.setTransactionSuccessful();
            } finally {
                insertDao.database.endTransaction();
            }
        }
    }
}
