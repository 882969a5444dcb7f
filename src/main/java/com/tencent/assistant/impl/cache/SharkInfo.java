/*
 * Holds one row per command call in the "shark_info" table: command id and remark, request
 * parameters, two return codes, a status, start and end times, and the response text. The static
 * helpers forward to CacheDatabase to insert a row and get back its long result, update a row,
 * look one up by id, or list the most recent rows.
 */
package com.tencent.assistant.impl.cache;

import app.vpn.service.LogHub;
import app.log3.TextBuilders;

import java.util.List;

import util.ListUtils;

/**
 * 缓存实体类
 */
@CacheDatabase.Table("shark_info")
public class SharkInfo {
    public static void clear() {
        CacheDatabase.delete(SharkInfo.class);
    }

    public static long insert(SharkInfo info) {
        return CacheDatabase.insert(info);
    }

    public static SharkInfo query(long id) {
        // The id is joined directly into the selection, as in "_id = 7". A missing row gives null.
        List<SharkInfo> list = CacheDatabase.queryList(SharkInfo.class, "_id = " + id, "limit 1");
        return ListUtils.isNotEmpty(list) ? list.get(0) : null;
    }

    public static List<SharkInfo> queryList() {
        // Sorts newest first by start_time and caps the count at the network page size. A page
        // size of 50 yields "order by start_time desc limit 50".
        String sql = TextBuilders.newBuilder("order by start_time desc limit ")
                .append(LogHub.DeviceHelpers.DeviceInfo.getNetworkPageSize()).toString();
        return CacheDatabase.queryList(SharkInfo.class, null, sql);
    }

    public static void update(SharkInfo info) {
        CacheDatabase.update(info);
    }

    @CacheDatabase.Column(value = "_id", primaryKey = true)
    public long mId;

    @CacheDatabase.Column("cmd_id")
    public int mCmdId;

    @CacheDatabase.Column("cmd_id_remark")
    public String mCmdIdRemark;

    @CacheDatabase.Column("request_params")
    public String mRequestParams;

    @CacheDatabase.Column("ret_code")
    public int mRetCode;

    @CacheDatabase.Column("data_ret_code")
    public int mDataRetCode;

    // 0-未回调, 1-成功, 2-失败
    @CacheDatabase.Column("status")
    public int mStatus;

    @CacheDatabase.Column("start_time")
    public long mStartTime;

    @CacheDatabase.Column("end_time")
    public long mEndTime;

    @CacheDatabase.Column("response_content")
    public String mResponseContent;

    /**
     * Named values for mStatus. The field is a plain int, so nothing limits it to these three
     * values.
     */
    public interface Status {
        int NO_CALLBACK = 0;
        int SUCCESS = 1;
        int FAIL = 2;
    }

}
