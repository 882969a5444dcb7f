/*
 * Keeps download state in a local SQLite database with three tables whose columns are built by
 * reflection from the DownloadFile, Fragment and FragmentLength beans. These hold one metadata row
 * per URL, start/end offsets per fragment, and downloaded bytes per fragment. A shared instance
 * comes from get(). Most reads and writes run on the calling thread, but clearDownloadCache and
 * saveOrUpdateFragmentFileLength are queued on one worker thread, so they run in submission order
 * and a read made right after them may not see their effect yet. Errors raised while rows are read
 * or written are caught inside each method.
 */
package com.tencent.tmf.downloader.impl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.config2.FeatureFlags;
import app.network.SingletonHolder;
import app.util2.AppUtils;

import com.tencent.tmf.downloader.impl.db.annotation.Ignore;
import com.tencent.tmf.downloader.impl.db.bean.DownloadFile;
import com.tencent.tmf.downloader.impl.db.bean.Fragment;
import com.tencent.tmf.downloader.impl.db.bean.FragmentLength;
import com.tencent.tmf.downloader.impl.db.util.DBUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TMFDownloadDBHelper extends AbsDBHelper {

    /**
     * Schema version given to SQLiteOpenHelper. Raising it makes existing databases go through
     * onUpgrade instead of onCreate.
     */
    private static final int VERSION = 1;

    private static final String DB_NAME = "tmf_download_cache.db";

    /**
     * A single worker thread, so queued tasks never overlap and run in the order they were
     * submitted.
     */
    private ExecutorService mDbThreadPool = Executors.newFixedThreadPool(1);

    public TMFDownloadDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Lazily builds the shared helper. create() reads the context from AppUtils.downloadConfig
     * when it runs, so that context must be set before the first get().
     */
    private static SingletonHolder<TMFDownloadDBHelper> gDefault = new SingletonHolder<TMFDownloadDBHelper>() {
        @Override
        public TMFDownloadDBHelper create() {
            final TMFDownloadDBHelper helper = new TMFDownloadDBHelper(AppUtils.downloadConfig.context);
            return helper;
        }
    };

    public static TMFDownloadDBHelper get() {
        return gDefault.get();
    }

    // 清理数据库里面某个URL对应的缓存记录
    @Override
    public void clearDownloadCache(final String url) {
        // Queued rather than run inline, so this returns before any row is deleted.
        mDbThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Removes the URL's rows from all three tables. A later saveOrUpdate for the same
                // URL then inserts fresh rows instead of updating old ones.
                getWritableDatabase().delete(DBUtil.getTableName(Fragment.class), "url = ?", new String[]{url});
                getWritableDatabase().delete(DBUtil.getTableName(FragmentLength.class), "url = ?", new String[]{url});
                getWritableDatabase().delete(DBUtil.getTableName(DownloadFile.class), "url = ?", new String[]{url});
            }
        });
    }

    //反射自动拼接数据库表语句
    public String createTableSql(Class tableClass) {
        // Start time in nanoseconds, used only for the timing log below.
        long l1 = System.nanoTime();
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ");
        sb.append(DBUtil.getTableName(tableClass));
        // Every table gets an autoincrement id column ahead of the bean's own fields.
        sb.append("(id integer primary key autoincrement, ");

        // Covers only fields declared on the class itself, not inherited ones. Each becomes a
        // column unless marked with Ignore.
        Field[] field = tableClass.getDeclaredFields();
        if (field != null && field.length > 0) {
            for (Field f : field) {
                if (f == null) {
                    continue;
                }

                f.setAccessible(true);
                if (f.getAnnotation(Ignore.class) == null) {
                    String fieldName = f.getName();
                    String fieldType = f.getType().getSimpleName();
                    // Each column is the field name followed directly by whatever
                    // DBUtil.getColumnType returns for the type's simple name. For example, a
                    // field "long startIndex" contributes "startIndex" plus the string mapped from
                    // "long", then ", ".
                    sb.append(fieldName).append(DBUtil.getColumnType(fieldType)).append(", ");
                }
            }
        }
        // Swaps the trailing ", " for ")". With no usable fields, this turns the id clause's
        // separator into the closing bracket, giving "(id integer primary key autoincrement)".
        sb.replace(sb.length() - 2, sb.length(), ")");
        String res = sb.toString();

        if (FeatureFlags.ENABLED) {
            Log.i("TMF-Downloader", "反射自动拼接数据库表语句--> " + res);
            long l2 = System.nanoTime();
            // Divides nanoseconds by 1000 twice to get milliseconds, using integer division. For
            // example, 2,500,000 ns logs as 2.
            Log.i("TMF-Downloader", "创建数据库表表调用耗时：" + (l2 - l1) / 1000 / 1000 + " 毫秒");
        }
        return res;
    }

    // 获取下载项
    @Override
    public DownloadFile getDownloadFile(String url) {
        DownloadFile ret = null;
        // The table name is written literally here, so it must match
        // DBUtil.getTableName(DownloadFile.class) for rows saved by saveOrUpdateDownloadFile to be
        // found.
        Cursor cursor = getReadableDatabase().rawQuery("select * from downloadfile where url = ?", new String[]{url});
        try {
            // Only the first matching row is read. With no match, the result stays null.
            if (!AppUtils.isNullRef(cursor) && cursor.moveToFirst()) {
                ret = new DownloadFile();
                ret.url = cursor.getString(cursor.getColumnIndex("url"));
                ret.targetFileName = cursor.getString(cursor.getColumnIndex("targetFileName"));
                ret.targetFilePath = cursor.getString(cursor.getColumnIndex("targetFilePath"));
                ret.targetFileMd5 = cursor.getString(cursor.getColumnIndex("targetFileMd5"));
                ret.contentLength = cursor.getLong(cursor.getColumnIndex("contentLength"));
                ret.threadCount = cursor.getInt(cursor.getColumnIndex("threadCount"));
                ret.wifiOnly = cursor.getInt(cursor.getColumnIndex("wifiOnly"));
                ret.times = cursor.getInt(cursor.getColumnIndex("times"));
                ret.partial = cursor.getInt(cursor.getColumnIndex("partial"));
                ret.status = cursor.getInt(cursor.getColumnIndex("status"));
                ret.priority = cursor.getInt(cursor.getColumnIndex("priority"));
            }
        } catch (Throwable throwable) {
        }
        // Closed outside the first try, so the cursor is released whether or not reading the row
        // failed.
        try {
            cursor.close();
        } catch (Throwable throwable) {
        }
        return ret;
    }

    // 获取全部下载项
    @Override
    public List<DownloadFile> getDownloadFiles() {
        List<DownloadFile> list = new ArrayList<>();
        DownloadFile ret = null;
        // No ORDER BY clause is used, so the list order is whatever SQLite returns. An empty table
        // gives an empty list, not null.
        Cursor cursor = getReadableDatabase().rawQuery("select * from downloadfile", null);
        try {
            if (!AppUtils.isNullRef(cursor) && cursor.moveToFirst()) {
                do {
                    ret = new DownloadFile();
                    ret.url = cursor.getString(cursor.getColumnIndex("url"));
                    ret.targetFileName = cursor.getString(cursor.getColumnIndex("targetFileName"));
                    ret.targetFilePath = cursor.getString(cursor.getColumnIndex("targetFilePath"));
                    ret.targetFileMd5 = cursor.getString(cursor.getColumnIndex("targetFileMd5"));
                    ret.contentLength = cursor.getLong(cursor.getColumnIndex("contentLength"));
                    ret.threadCount = cursor.getInt(cursor.getColumnIndex("threadCount"));
                    ret.wifiOnly = cursor.getInt(cursor.getColumnIndex("wifiOnly"));
                    ret.times = cursor.getInt(cursor.getColumnIndex("times"));
                    ret.partial = cursor.getInt(cursor.getColumnIndex("partial"));
                    ret.status = cursor.getInt(cursor.getColumnIndex("status"));
                    ret.priority = cursor.getInt(cursor.getColumnIndex("priority"));
                    list.add(ret);
                } while (cursor.moveToNext());
            }
        } catch (Throwable throwable) {
        }
        try {
            cursor.close();
        } catch (Throwable throwable) {
        }
        return list;
    }

    @Override
    public long getDownloadedFileLength(String url) {
        // Sums currentlength over every fragment row of the URL. For example, rows of 100 and 250
        // give 350, and no rows give 0.
        long ret = 0;
        String fragmentLengthTableName = DBUtil.getTableName(FragmentLength.class);
        Cursor cursor = getReadableDatabase().query(fragmentLengthTableName, null, "url = ?",
                new String[]{url}, null, null, null);
        try {
            if (!AppUtils.isNullRef(cursor) && cursor.moveToFirst()) {
                do {
                    ret += cursor.getLong(cursor.getColumnIndex("currentlength"));
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
        }
        try {
            cursor.close();
        } catch (Throwable throwable) {
        }
        return ret;
    }

    @Override
    public long getFragmentStartIndex(String url, int fragId, long defaultIndex) {
        String fragmentTableName = DBUtil.getTableName(Fragment.class);
        // Looks up the stored start offset for one fragment of the URL.
        Cursor cursor = getReadableDatabase().query(fragmentTableName, null, "url = ? and fragmentId = ?",
                new String[]{url, String.valueOf(fragId)}, null, null, null);
        try {
            if (!AppUtils.isNullRef(cursor) && cursor.moveToFirst()) {
                do {
                    // If several rows match, the last one read wins. With no row, the caller's
                    // defaultIndex comes back unchanged.
                    defaultIndex = cursor.getLong(cursor.getColumnIndex("startIndex"));
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
        }
        try {
            cursor.close();
        } catch (Throwable throwable) {
        }
        return defaultIndex;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once when the database file is first created, building all three tables from their
        // bean classes.
        db.execSQL(createTableSql(DownloadFile.class));
        db.execSQL(createTableSql(Fragment.class));
        db.execSQL(createTableSql(FragmentLength.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int olderVersion, int newerVersion) {

    }

    @Override
    public void saveOrUpdateDownloadFile(DownloadFile downloadFile) {
        // A null bean is ignored, so no row is written.
        if (AppUtils.isNullRef(downloadFile)) {
            return;
        }
        // 先查询数据库中是否有相关的数据
        String downloadFileTableName = DBUtil.getTableName(DownloadFile.class);
        // Checks for an existing row on the calling thread, unlike the fragment-length write,
        // which is queued.
        Cursor cursor = getReadableDatabase().query(downloadFileTableName, null, "url = ?",
                new String[]{downloadFile.url}, null, null, null);
        try {
            // An existing URL gets an update and a new one an insert. Both write the same eleven
            // columns, so any new bean field has to be added to both branches and to the readers
            // above.
            if (!AppUtils.isNullRef(cursor) && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("url", downloadFile.url);
                values.put("targetFileName", downloadFile.targetFileName);
                values.put("targetFilePath", downloadFile.targetFilePath);
                values.put("targetFileMd5", downloadFile.targetFileMd5);
                values.put("contentLength", downloadFile.contentLength);
                values.put("threadCount", downloadFile.threadCount);
                values.put("wifiOnly", downloadFile.wifiOnly);
                values.put("times", downloadFile.times);
                values.put("partial", downloadFile.partial);
                values.put("status", downloadFile.status);
                values.put("priority", downloadFile.priority);
                getWritableDatabase().update(downloadFileTableName, values, "url = ?",
                        new String[]{downloadFile.url});
            } else {
                ContentValues values = new ContentValues();
                values.put("url", downloadFile.url);
                values.put("targetFileName", downloadFile.targetFileName);
                values.put("targetFilePath", downloadFile.targetFilePath);
                values.put("targetFileMd5", downloadFile.targetFileMd5);
                values.put("contentLength", downloadFile.contentLength);
                values.put("threadCount", downloadFile.threadCount);
                values.put("wifiOnly", downloadFile.wifiOnly);
                values.put("times", downloadFile.times);
                values.put("partial", downloadFile.partial);
                values.put("status", downloadFile.status);
                values.put("priority", downloadFile.priority);
                getWritableDatabase().insert(downloadFileTableName, null, values);
            }
        } catch (Throwable throwable) {
        }
        try {
            cursor.close();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void saveOrUpdateFragment(String url, int fragId, long startIndex, long endIndex) {
        // Synchronous, unlike saveOrUpdateFragmentFileLength. The offsets are written before this
        // call returns.
        updateDownloadRecord(new Fragment(url, fragId, startIndex, endIndex));
    }

    @Override
    public void saveOrUpdateFragmentFileLength(final String url, final int fragId, final long currentLength) {
        // The url, fragId and currentLength are captured when called and written later on the
        // worker thread, in the order calls were made.
        mDbThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String fragmentLengthTableName = DBUtil.getTableName(FragmentLength.class);
                Cursor cursor = getReadableDatabase().query(fragmentLengthTableName, null, "url = ? and fragmentId = ?",
                        new String[]{url, String.valueOf(fragId)}, null, null, null);
                try {
                    // Upserts by url and fragmentId, so each fragment normally keeps one row
                    // holding its latest length, not a running total.
                    if (!AppUtils.isNullRef(cursor) && cursor.getCount() > 0) {
                        ContentValues values = new ContentValues();
                        values.put("url", url);
                        values.put("fragmentId", fragId);
                        values.put("currentlength", currentLength);
                        getWritableDatabase().update(fragmentLengthTableName, values, "url = ? and fragmentId = ?",
                                new String[]{url, String.valueOf(fragId)});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("url", url);
                        values.put("fragmentId", fragId);
                        values.put("currentlength", currentLength);
                        getWritableDatabase().insert(DBUtil.getTableName(FragmentLength.class), null, values);
                    }
                } catch (Throwable throwable) {
                }
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                }
            }
        });
    }

    /**
     * Synchronized on the helper, so two calls cannot both find no row and insert duplicates for
     * the same fragment. The check and the write happen as one step among callers of this method.
     */
    public synchronized void updateDownloadRecord(Fragment fragment) {
        // 先查询数据库中是否有相关的数据
        String fragmentTableName = DBUtil.getTableName(Fragment.class);
        Cursor cursor = getReadableDatabase().query(fragmentTableName, null, "fragmentId = ? and url = ?",
                new String[]{String.valueOf(fragment.fragmentId), fragment.url}, null, null, null);
        try {
            if (!AppUtils.isNullRef(cursor) && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("url", fragment.url);
                values.put("startIndex", fragment.startIndex);
                values.put("endIndex", fragment.endIndex);
                values.put("fragmentId", fragment.fragmentId);
                getWritableDatabase().update(fragmentTableName, values, "fragmentId = ? and url = ?",
                        new String[]{fragment.fragmentId + "", fragment.url});
            } else {
                ContentValues values = new ContentValues();
                values.put("url", fragment.url);
                values.put("startIndex", fragment.startIndex);
                values.put("endIndex", fragment.endIndex);
                values.put("fragmentId", fragment.fragmentId);
                getWritableDatabase().insert(fragmentTableName, null, values);
            }
        } catch (Throwable throwable) {
        }
        try {
            cursor.close();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public long getDownloadedFileLength(String url, int fragId) {
        // Sums every matching row in case more than one exists. No row gives 0.
        long ret = 0;

        String fragmentLengthTableName = DBUtil.getTableName(FragmentLength.class);
        Cursor cursor = getReadableDatabase().query(fragmentLengthTableName, null, "url = ? and fragmentId = ?",
                new String[]{url, String.valueOf(fragId)}, null, null, null);
        try {
            if (!AppUtils.isNullRef(cursor) && cursor.moveToFirst()) {
                do {
                    ret += cursor.getLong(cursor.getColumnIndex("currentlength"));
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
        }
        try {
            cursor.close();
        } catch (Throwable throwable) {
        }
        return ret;
    }
}
