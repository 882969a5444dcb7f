package model;

/**
 * States of a download. The ordinal is the code stored in the download table (see
 * DownloadFile.getStatus): 0 QUEUED, 1 PREPARE, 2 WAITTING, 3 DOWNLOADING, 4 PAUSED, 5 COMPLETED,
 * 6 CANCELLED, 7 FAILED.
 */
public enum DownloadStatus {
    QUEUED,
    PREPARE,
    WAITTING,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED
}
