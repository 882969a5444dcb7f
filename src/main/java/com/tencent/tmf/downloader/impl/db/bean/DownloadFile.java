/*
 * Persistent download record for the downloadfile table, where flags and status are stored as
 * integer codes. copy() turns a record into a DownloadTask: getStatus decodes the status code,
 * path and name are joined into a File, and partial and times become the resumable flag and retry
 * count. setStatus and setDownloadTimes each update their field and then post message 600,
 * carrying this object, to the DownloadMessenger handler, so every such change is announced.
 * toString prints the fields only when FeatureFlags.ENABLED is set.
 */
package com.tencent.tmf.downloader.impl.db.bean;

import com.tencent.tmf.downloader.impl.db.annotation.Entity;

import app.config2.FeatureFlags;
import download.DownloadMessenger;
import model.DownloadStatus;
import app.download.DownloadTask;
import app.log3.TextBuilders;

import java.io.File;

@Entity(tableName = "downloadfile")
public class DownloadFile {
    /**
     * Starts at -1, so any value of zero or more was set later.
     */
    public long contentLength = -1;//文件大小
    public String url;//下载路径
    /**
     * Integer flag where only 1 counts as true in isWifiOnly; 0 or any other value means false.
     */
    public int wifiOnly = 0;//是否仅在wifi下下载
    public int threadCount;//线程数目
    /**
     * Decoded by getStatus, so an unknown code such as 9 reads back as QUEUED, the same as 0.
     */
    public int status = 0;//DownloadStatus.QUEUED
    public String targetFilePath;//保存文件路径
    public String targetFileName;//保存文件名称
    public String targetFileMd5;//保存文件md5
    /**
     * Copied unchanged into DownloadTask.retryCount by copy().
     */
    public int times =1;
    public int priority = 1;//Priority.MEDIUM
    /**
     * Integer flag where 1 means resumable; copy() passes it on through isPartial().
     */
    public int partial =0;

    public DownloadTask copy(){
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.status = getStatus(status);
        downloadTask.totalLength = contentLength;
        // The two-argument File constructor joins the directory and the name; a null
        // targetFilePath leaves a path made of the name alone.
        downloadTask.file = new File(targetFilePath,targetFileName);
        downloadTask.resumable = isPartial();
        downloadTask.retryCount = times;//已经重试的次数

        return downloadTask;
    }

    /**
     * Maps stored codes 1 to 7 to DownloadStatus, with 5 meaning COMPLETED. Code 0 and any unknown code
     * become QUEUED.
     */
    public DownloadStatus getStatus(int status){
        if(status == 1){
            return DownloadStatus.PREPARE;
        }else if(status == 2){
            return DownloadStatus.WAITTING;
        }else if(status == 3){
            return DownloadStatus.DOWNLOADING;
        }else if(status == 4){
            return DownloadStatus.PAUSED;
        }else if(status == 6){
            return DownloadStatus.CANCELLED;
        }else if(status == 7){
            return DownloadStatus.FAILED;
        }else if(status == 5){
            return DownloadStatus.COMPLETED;
        }else{
            return DownloadStatus.QUEUED;
        }
    }

    public boolean isPartial() {
        return partial == 1;
    }

    public boolean isWifiOnly() {
        return wifiOnly == 1;
    }



    public void setDownloadTimes(int times) {
        this.times = times;
        // The field is assigned before the message is sent, so the receiver reads the new count
        // from the object it gets.
        DownloadMessenger.getInstance().handler.obtainMessage(600,this).sendToTarget();
    }

    public void setStatus(int status) {
        this.status = status;
        DownloadMessenger.getInstance().handler.obtainMessage(600,this).sendToTarget();
    }

    @Override
    public String toString() {
        // With the flag off, Object.toString is used and url and paths are left out.
        if(FeatureFlags.ENABLED){
            return TextBuilders.newBuilder("DownloadFile{  url='")
                    .append(url).append('\'')
                    .append(", isWifiOnly=").append(isWifiOnly())
                    .append(", threadCount=").append(threadCount)
                    .append(", contentLength=").append(contentLength)
                    .append(", targetFilePath=").append(targetFilePath)
                    .append(", targetFileName=").append(targetFileName)
                    .append('}').toString();
        }
        return super.toString();
    }
}
