/*
 * Maps rows of the "http_content" table to objects holding a request body and a response body
 * under a long id. The static methods pass clear, insert, update and lookup-by-id straight to
 * CacheDatabase.
 */
package com.tencent.assistant.impl.cache;

import java.util.List;

import app.log3.TextBuilders;
import util.ListUtils;

@CacheDatabase.Table("http_content")
public class Content {

    @CacheDatabase.Column(value = "_id", primaryKey = true)
    public long id;

    @CacheDatabase.Column("requestBody")
    public String requestBody;

    @CacheDatabase.Column("responseBody")
    public String responseBody;

    public static void clear() {
        CacheDatabase.delete(Content.class);
    }

    public static long insert(Content record) {
        return CacheDatabase.insert(record);
    }

    public static void update(Content record) {
        CacheDatabase.update(record);
    }

    /**
     * Builds the selection text, such as "_id = 42" for id 42, and asks for at most one row.
     * Returns null when no row matches.
     */
    public static Content query(long id) {
        String selection = TextBuilders.newBuilder("_id = ").append(String.valueOf(id)).toString();
        List<Content> list = CacheDatabase.queryList(Content.class, selection, "limit 1");
        return ListUtils.isNotEmpty(list) ? list.get(0) : null;
    }
}
