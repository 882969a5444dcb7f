/*
 * Defines the storage contract for download records. There is one entry per URL holding the file's
 * metadata, plus per-fragment start/end offsets and per-fragment downloaded lengths, all looked up
 * by URL and fragment id. Subclasses provide the storage on top of SQLiteOpenHelper.
 */
package com.tencent.tmf.downloader.impl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.tmf.downloader.impl.db.bean.DownloadFile;

import java.util.List;

public abstract class AbsDBHelper extends SQLiteOpenHelper {

    /**
     * Passes the name, cursor factory and schema version to SQLiteOpenHelper, which opens or
     * creates the database on first access and then calls onCreate or onUpgrade.
     */
    public AbsDBHelper(Context c, String name, SQLiteDatabase.CursorFactory f, int version) {
        super(c, name, f, version);
    }

    // 清理数据库缓存
    public abstract void clearDownloadCache(String mUrl);

    // 获取下载项根据URL
    public abstract DownloadFile getDownloadFile(String url);

    // 获取全部的下载项
    public abstract List<DownloadFile> getDownloadFiles();

    // 获取整个下载项已下载的长度
    public abstract long getDownloadedFileLength(String url);

    // 获取下载文件的指定分片的起始位置
    public abstract long getFragmentStartIndex(String url, int fragmentId, long contentLength);

    // 保存下载项
    public abstract void saveOrUpdateDownloadFile(DownloadFile downloadFile);

    // 保存分片偏移值
    public abstract void saveOrUpdateFragment(String url, int fragId, long startIndex, long endIndex);

    // 保存分片已下载的长度
    public abstract void saveOrUpdateFragmentFileLength(String url, int fragId, long currentLength);

    // 获取文件指定分片已下载的长度
    public abstract long getDownloadedFileLength(String url, int fragId);
}
