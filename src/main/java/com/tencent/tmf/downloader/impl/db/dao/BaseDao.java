/*
 * Reflection-based data access for one bean class. init must run first: it stores the database and
 * the class, and creates the table from the class's declared fields. insert and update turn a bean
 * into ContentValues through covert2ContentValues, which calls the ContentValues.put overload that
 * matches each field's value. Those overloads are cached in a static map shared by every instance.
 * The argument array is also static and shared, so two conversions running at once would overwrite
 * each other's key and value. querySupport lazily builds one QuerySupport for the same database
 * and class.
 */
package com.tencent.tmf.downloader.impl.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;
import android.util.Log;

import com.tencent.tmf.downloader.impl.db.annotation.Ignore;
import com.tencent.tmf.downloader.impl.db.util.DBUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config2.FeatureFlags;

public class BaseDao<T> {

    //对象的类型
    private Class<T> mClazz;
    private SQLiteDatabase mSqLiteDatabase;
    private QuerySupport<T> mQuerySupport;

    /**
     * A single worker thread shared by every BaseDao instance, whatever its type parameter.
     */
    public static ExecutorService mWorkingThread =  Executors.newSingleThreadExecutor();
    /**
     * Cache keyed by field type name, for example "int" or "java.lang.String", mapping to the put
     * overload found for that type.
     */
    private static final Map<String,Method> mPutMethods = new ArrayMap<>();
    /**
     * Holds the key and the value for one put call; it is cleared in the finally block after each
     * field.
     */
    private static final Object[] mPutMethodArgs = new Object[2];

    public void init(SQLiteDatabase sqLiteDatabase, Class<T> clazz) {
        mSqLiteDatabase = sqLiteDatabase;
        mClazz = clazz;
        long t = System.nanoTime();
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("create table if not exists ");
        stringBuffer.append(DBUtil.getTableName(mClazz));//拼接表名
        stringBuffer.append("(id integer primary key autoincrement, ");//主键和自增

        //成员变量
        Field[] fields = mClazz.getDeclaredFields();
        // Each field without @Ignore adds a column named after the field, followed by DBUtil's
        // type for its simple type name; the id column always comes first.
        for(Field field: fields){
            if(field == null){
                continue;
            }
            field.setAccessible(true);
            Ignore ignore = field.getAnnotation(Ignore.class);
            if(ignore != null){
                continue;
            }
            String columnName = field.getName();
            Class<?> cls = field.getType();
            String type = cls.getSimpleName();
            stringBuffer.append(columnName);
            stringBuffer.append(DBUtil.getColumnType(type));
            stringBuffer.append(", ");
        }

        //去除最后面的两个字符
        stringBuffer.replace(stringBuffer.length()-2,stringBuffer.length(),")");
        String sql = stringBuffer.toString();
        mSqLiteDatabase.execSQL(sql);
        // Logging and timing only run when FeatureFlags.ENABLED is set; nanoseconds divided by
        // 1,000,000 give whole milliseconds, so 2,500,000 ns logs as 2.
        if(FeatureFlags.ENABLED){
            Log.i("TMF-Downloader","表语句--> "+ sql);
            long cost = System.nanoTime()-t;
            Log.i("TMF-Downloader","创建表调用耗时："+ cost/1000000 +" 毫秒");
        }
    }

    public long insert(T t) {
        //ContentValues 封装数据 反射数据封装的对象 成员变量名：表中的字段名  成员变量的值：字段的值
        final ContentValues contentValues= covert2ContentValues(t);

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return mSqLiteDatabase.insert(DBUtil.getTableName(mClazz),null,contentValues);

    }

    public void insert(List<T> datas) {
        // setTransactionSuccessful comes before endTransaction, so all the rows are committed
        // together; a single insert that fails returns -1 and the loop goes on.
        mSqLiteDatabase.beginTransaction();
        for(T t: datas){
            insert(t);
        }
        mSqLiteDatabase.setTransactionSuccessful();
        mSqLiteDatabase.endTransaction();
    }

    public QuerySupport<T> querySupport() {
        // Created on first use and then reused, so every caller shares one QuerySupport.
        if(mQuerySupport == null){
            mQuerySupport =  new QuerySupport<>(mSqLiteDatabase,mClazz);
        }
        return mQuerySupport;
    }

    /**
     * @param datas 更新的数据
     * @param whereClause 条件的字段
     * @param whereArgs 条件的值
     */
    public int update(T datas, String whereClause, String... whereArgs) {

        int result = -1;
        ContentValues contentValues = covert2ContentValues(datas);
        // Every converted field is written, default values included; the result is the number of
        // rows matched by whereClause.
        result = mSqLiteDatabase.update(DBUtil.getTableName(mClazz),contentValues,whereClause,whereArgs);

        return result;
    }
    /**
     * 将一个javabean转变成一个contentvalues对
     */
    private ContentValues covert2ContentValues(T datas){
        ContentValues values = new ContentValues();
        Field[] fields = mClazz.getDeclaredFields();
        for(Field field : fields){
            try {
                field.setAccessible(true);

                String key = field.getName();
                Object value = field.get(datas);

                mPutMethodArgs[0] = key;
                mPutMethodArgs[1] = value;
                //通过反射得到put 方法
                Class<?> type = field.getType();
                String name= type.getName();
                // value.getClass() boxes primitives, so an int field resolves to put(String,
                // Integer). A null value throws here and is caught, so that field is left out of
                // the values.
                Method put = mPutMethods.get(name);
                if(put == null){
                    put = ContentValues.class.getDeclaredMethod("put",String.class,value.getClass());
                    mPutMethods.put(name,put);
                }

                // Passes the shared array as the two arguments to put, key first and value second.
                put.invoke(values,mPutMethodArgs);
            }catch (Throwable e){
                // A failure only prints a stack trace, and the field is left out of the returned
                // values.
                e.printStackTrace();
            }finally {
                // Clearing both slots stops the static array from holding on to the last key and
                // value.
                mPutMethodArgs[0] = null;
                mPutMethodArgs[1] = null;
            }

        }
        return values;
    }

    public int delete(String whereClause, String... whereArgs) {
        // Returns the number of rows deleted; as in SQLiteDatabase.delete, a null whereClause
        // deletes every row.
        return mSqLiteDatabase.delete(DBUtil.getTableName(mClazz),whereClause,whereArgs);
    }
}
