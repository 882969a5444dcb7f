/*
 * Pairs an SQLiteDatabase with the bean class whose table is queried, fixing both in final fields
 * at construction.
 */
package com.tencent.tmf.downloader.impl.db.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Query side of a BaseDao: the database and the bean class whose table it reads.
 */
public class QuerySupport<T> {

    private final SQLiteDatabase mSqLiteDatabase;
    private final Class<T> mClazz;

    public QuerySupport(SQLiteDatabase sqLiteDatabase, Class<T> clazz) {
        this.mSqLiteDatabase = sqLiteDatabase;
        this.mClazz = clazz;
    }
}
