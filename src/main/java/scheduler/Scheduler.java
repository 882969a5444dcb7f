/*
 * Only declares Listener, an empty marker interface with no methods.
 */
package scheduler;

/**
 * The downloader's scheduler; Listener marks the parties that hear of its tasks (TaskHolder).
 */
public class Scheduler {
    public interface Listener {
    }
}
