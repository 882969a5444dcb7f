/*
 * Maps annotated classes to SQLite tables by reflection over their public fields. insert, update,
 * delete and queryList each first go through open(), which lazily builds one shared helper for
 * pd_cache.db. The first time a class is seen in this process, open() also issues CREATE TABLE IF
 * NOT EXISTS for it. Values are written as strings and read back by field type, and insert copies
 * the row id SQLite assigns into the primary key field.
 */
package com.tencent.assistant.impl.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.tmf.android.application.ContextHolder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The debug assistant's cache: one SQLite table per class marked with Table, one column per field
 * marked with Column. Tables are created on first use; a zero primary key is left to SQLite.
 */
public final class CacheDatabase {

    /**
     * Names the table of a record class; every class passed to the public methods needs it, since
     * table() reads it directly.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Table {
        String value();
    }

    /**
     * Marks a public field as a column; fields without it, and non-public fields, are neither
     * stored nor read.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Column {
        String value();

        boolean primaryKey() default false;
    }

    private static SQLiteOpenHelper helper;
    /**
     * Classes whose CREATE TABLE statement has already run; touched only inside the synchronized
     * open().
     */
    private static final Set<Class<?>> CREATED = new HashSet<>();

    private CacheDatabase() {
    }

    /**
     * Synchronized so the helper is built once and each class's table statement runs once;
     * onCreate and onUpgrade are empty because tables come from the classes themselves.
     */
    private static synchronized SQLiteDatabase open(Class<?> clazz) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(ContextHolder.context, "pd_cache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (CREATED.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
            boolean first = true;
            for (Field field : clazz.getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                // A long field id marked primaryKey followed by a String field name gives "id
                // INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT"; a comma goes before every column
                // but the first.
                sql.append(first ? "" : ", ").append(column.value()).append(' ').append(sqlType(field.getType()));
                if (column.primaryKey()) {
                    sql.append(" PRIMARY KEY AUTOINCREMENT");
                }
                first = false;
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String table(Class<?> clazz) {
        return clazz.getAnnotation(Table.class).value();
    }

    /**
     * Only the primitives int, long and boolean map to INTEGER and float and double to REAL;
     * anything else, boxed types and String included, maps to TEXT.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        return type == float.class || type == double.class ? "REAL" : "TEXT";
    }

    /**
     * Booleans become "1" or "0" and nulls stay null. The key column is left out for updates
     * (withKey false) or when its value is 0, so inserting a new record lets AUTOINCREMENT choose
     * the id.
     */
    private static ContentValues values(Object record, boolean withKey) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : record.getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || (column.primaryKey() && (!withKey || ((Number) field.get(record)).longValue() == 0))) {
                    continue;
                }
                Object value = field.get(record);
                values.put(column.value(), value instanceof Boolean ? (((Boolean) value) ? "1" : "0")
                        : value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Field keyField(Class<?> clazz) {
        for (Field field : clazz.getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.primaryKey()) {
                return field;
            }
        }
        return null;
    }

    public static long insert(Object record) {
        // SQLiteDatabase.insert returns -1 on failure, which the id > 0 check keeps out of the
        // record.
        long id = open(record.getClass()).insert(table(record.getClass()), null, values(record, true));
        Field key = keyField(record.getClass());
        try {
            if (key != null && id > 0) {
                if (key.getType() == int.class) {
                    // Writes the new id back: a record inserted with id 0 that SQLite stores as
                    // row 7 leaves with id 7, so a later update() finds its row.
                    key.setInt(record, (int) id);
                } else {
                    key.setLong(record, id);
                }
            }
        } catch (IllegalAccessException ignored) {
        }
        return id;
    }

    /**
     * Rewrites every non-key column of the row whose key equals the record's key field, matched
     * through a bound argument.
     */
    public static void update(Object record) {
        Field key = keyField(record.getClass());
        try {
            open(record.getClass()).update(table(record.getClass()), values(record, false),
                    key.getAnnotation(Column.class).value() + " = ?", new String[]{String.valueOf(key.get(record))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void delete(Class<?> clazz) {
        open(clazz).delete(table(clazz), null, null);
    }

    /**
     * Rows of the class's table that match the selection, with the suffix (ordering, limit)
     * appended as given.
     */
    public static <T> List<T> queryList(Class<T> clazz, String selection, String suffix) {
        // selection and suffix go into the SQL as given, with no bind arguments; ("cmd = 5",
        // "ORDER BY id DESC") gives SELECT * FROM the table WHERE cmd = 5 ORDER BY id DESC.
        String sql = "SELECT * FROM " + table(clazz) + (selection == null ? "" : " WHERE " + selection)
                + (suffix == null ? "" : " " + suffix);
        List<T> list = new ArrayList<>();
        Cursor cursor = open(clazz).rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                // Each row becomes a new instance, so the class needs an accessible no-argument
                // constructor; reflection failures surface as IllegalStateException.
                T item = clazz.newInstance();
                for (Field field : clazz.getFields()) {
                    Column column = field.getAnnotation(Column.class);
                    // Fields without Column, and columns the result lacks, keep the value the
                    // constructor gave them.
                    int index = column == null ? -1 : cursor.getColumnIndex(column.value());
                    if (index < 0) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class) {
                        field.setInt(item, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(item, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(item, cursor.getInt(index) != 0);
                    } else if (type == float.class) {
                        field.setFloat(item, cursor.getFloat(index));
                    } else if (type == double.class) {
                        field.setDouble(item, cursor.getDouble(index));
                    } else {
                        field.set(item, cursor.getString(index));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
