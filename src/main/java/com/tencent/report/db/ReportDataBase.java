/*
 * Room database for the report_table entity at schema version 2, opened through a WCDB helper
 * factory and kept as one lazily built instance in a static field.
 */
package com.tencent.report.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tencent.tmf.storage.wcdb.room.db.WCDBOpenHelperFactory;

import app.report.db.ReportDao;
import app.report.db.ReportEntity;

@Database(entities = {ReportEntity.class}, version = 2, exportSchema = false)
public abstract class ReportDataBase extends RoomDatabase {
    public static ReportDataBase instance;
    // Upgrades version 1 files by adding the nullable businessId column. Without this migration,
    // Room cannot open an existing version 1 database.
    public static final Migration MIGRATION_1_2 =
            new Migration(1, 2) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    database.execSQL("ALTER TABLE report_table  ADD COLUMN businessId TEXT");
                }
            };

    // Builds the database on the first call and returns the cached instance after that. The
    // application context is passed so the instance never holds a shorter-lived context.
    public static ReportDataBase getInstance(Context context) {
        if (instance == null) {
            WCDBOpenHelperFactory factory = new WCDBOpenHelperFactory();
            factory.c=true;
            factory.d=true;

            // 配置数据库
            instance =
                    Room.databaseBuilder(
                            context.getApplicationContext(),
                            ReportDataBase.class,
                            "Report_DB")
                            .openHelperFactory(factory)
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build();
        }
        return instance;
    }

    public abstract ReportDao reportDao();
}
