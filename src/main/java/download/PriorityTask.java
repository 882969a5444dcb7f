/*
 * Subclasses supply runDownload; executors see the task as a Callable whose call() delegates
 * there, and status is a plain field that the running work updates through setStatus.
 */
package download;

import java.util.concurrent.Callable;

import model.DownloadStatus;
import model.Priority;

/**
 * A unit of download work with a priority and a sequence number (PriorityFutureTask orders by
 * them); call() runs runDownload().
 */
public abstract class PriorityTask<V> implements Callable<V> {

    public final Priority priority;
    public final int sequence;
    /**
     * Every task starts QUEUED until the work sets another status.
     */
    public DownloadStatus status = DownloadStatus.QUEUED;

    public PriorityTask(Priority priority, int sequence) {
        this.priority = priority;
        this.sequence = sequence;
    }

    public abstract V runDownload();

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    @Override
    public V call() {
        return runDownload();
    }
}
