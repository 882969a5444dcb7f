/*
 * Wraps a PriorityTask as a FutureTask that can be compared with other wrappers. The order comes
 * from each wrapped task's priority, then its sequence.
 */
package download;

import java.util.concurrent.FutureTask;

import model.Priority;

public class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
    public final PriorityTask<V> task;

    public PriorityFutureTask(PriorityTask<V> task) {
        super(task);
        this.task = task;
    }

    // Higher priority ordinal runs first; equal priorities run in sequence order.
    @Override
    public int compareTo(Object o) {
        // Comparing with anything but a PriorityFutureTask throws ClassCastException.
        PriorityFutureTask other = (PriorityFutureTask) o;
        Priority priorityA = task.priority;
        Priority priorityB = other.task.priority;
        if (priorityA == priorityB) {
            int sequenceA = task.sequence;
            int sequenceB = other.task.sequence;
            // Example: sequences 3 and 7 give -4, so sequence 3 comes first.
            return sequenceA - sequenceB;
        } else {
            int priorityValueA = priorityA.ordinal();
            int priorityValueB = priorityB.ordinal();
            // Example: ordinals 2 and 1 give -1, so ordinal 2 comes first.
            return priorityValueB - priorityValueA;
        }
    }

    public static final int DEFAULT_SEQUENCE = 0;
}
