/*
 * Keeps a log of activity events with their creation times in the "activity_history" table,
 * through static insert and newest-first query helpers.
 */
package com.tencent.assistant.impl.cache;

import java.util.List;

@CacheDatabase.Table("activity_history")
public class History {

    public static void clear() {
        CacheDatabase.delete(History.class);
    }

    static {
        // Empties the table when the class is first initialized, so rows from earlier runs are
        // gone before any insert or query made through this class.
        clear();
    }

    @CacheDatabase.Column(value = "_id", primaryKey = true)
    public int id;

    @CacheDatabase.Column("activity")
    public String activity;

    @CacheDatabase.Column("event")
    public String event;

    @CacheDatabase.Column("createTime")
    public long createTime;

    public static void insert(History record) {
        CacheDatabase.insert(record);
    }

    public static List<History> query() {
        return CacheDatabase.queryList(History.class, null, "order by createTime desc");
    }
}
