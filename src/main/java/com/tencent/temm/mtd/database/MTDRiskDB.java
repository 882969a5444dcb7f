/*
 * Defines the Room database for risk records over three entity tables at schema version 2, and
 * hands out one shared instance opened through WCDB's encrypted open helper. Callers go through
 * getInstance and then use the three abstract DAO accessors, whose bodies live in the Room
 * implementation class.
 */
package com.tencent.temm.mtd.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.tmf.storage.wcdb.room.db.WCDBOpenHelperFactory;
import com.tencent.wcdb.database.SQLiteCipherSpec;

import app.crypto.KeyManager;
import app.risk.db.AppRisk;
import app.risk.db.AppRiskDao;
import app.risk.db.RiskRecord;
import app.risk.db.ScanRecordDao;
import app.risk.db.SystemRisk;
import app.risk.db.SystemRiskDao;

/**
 * 基于Room框架，集成WCDB实现。
 */
@Database(entities = {AppRisk.class, RiskRecord.class, SystemRisk.class}, exportSchema = false, version = 2)
public abstract class MTDRiskDB extends RoomDatabase {
    // Volatile so that a thread skipping the lock still sees a fully built database and not a
    // partly constructed one.
    public static volatile MTDRiskDB instance;

    /**
     * 以单例模式创建数据库实例。
     */
    public static MTDRiskDB getInstance() {
        // Double-checked locking: the outer check avoids taking the class lock once the instance
        // exists, and the inner check stops two threads that both saw null from building two
        // databases.
        if (instance == null) {
            synchronized (MTDRiskDB.class) {
                if (instance == null) {
                    // Cipher parameters for the database file, with 4096-byte pages and 64000
                    // key-derivation iterations.
                    SQLiteCipherSpec spec = new SQLiteCipherSpec();
                    spec.pageSize = 4096;
                    spec.kdfIteration = 64000;
                    WCDBOpenHelperFactory factory = new WCDBOpenHelperFactory();
                    // WCDB加密用密钥
                    factory.a = KeyManager.getKey(KeyManager.CipherType.AES256);
                    factory.b = spec;
                    factory.c = true;
                    factory.d = true;
                    // Needs ContextHolder.application to be set before the first call. With
                    // fallbackToDestructiveMigration, a file at a version other than 2 with no
                    // matching migration is dropped and recreated, so its stored rows are lost.
                    instance = Room.databaseBuilder(ContextHolder.application, MTDRiskDB.class, "mtd_risk_db")
                            .openHelperFactory(factory)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
    /**
     * 应用风险表 DAO
     */
    public abstract AppRiskDao appRiskDao();
    /**
     * 网络风险表 DAO
     */
    public abstract ScanRecordDao norvaVikDao();
    /**
     * 系统风险表 DAO
     */
    public abstract SystemRiskDao systemRiskDao();
}
