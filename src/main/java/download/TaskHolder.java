/*
 * Holds a DownloadMessenger for use as a Scheduler listener.
 */
package download;

import scheduler.Scheduler;

public class TaskHolder implements Scheduler.Listener {

    public final DownloadMessenger task;

    public TaskHolder(DownloadMessenger task) {
        this.task = task;
    }
}
