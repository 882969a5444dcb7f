package app.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Timeout that a shared watchdog thread enforces. All queue state is guarded by the
 * AsyncTimeout.class lock.
 */
public class AsyncTimeout extends Timeout {
  public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
  public static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);

  /**
   * The watchdog thread processes a linked list of pending timeouts, sorted in the order to be
   * triggered. This class synchronizes on AsyncTimeout.class. This lock guards the queue.
   *
   * <p>Head's 'next' points to the first element of the linked list. The first element is the next
   * node to time out, or null if the queue is empty. The head is null until the watchdog thread
   * is started.
   */
  public static @Nullable AsyncTimeout head;

  /** True if this node is currently in the queue. */
  public boolean inQueue;

  /** The next node in the linked list. */
  public @Nullable AsyncTimeout next;

  /** If scheduled, this is the time that the watchdog should time this out. */
  public long timeoutAt;

  public final void enter() {
    // A second enter() without exit() is refused, because the node is still queued.
    if (inQueue) throw new IllegalStateException("Unbalanced enter/exit");
    long timeoutNanos = this.timeoutNanos;
    boolean hasDeadline = this.hasDeadline;
    if (timeoutNanos == 0 && !hasDeadline) {
      return; // No timeout and no deadline? Don't bother with the queue.
    }
    inQueue = true;
    synchronized (AsyncTimeout.class) {
      // Start the watchdog thread and create the head node when the first timeout is scheduled.
      if (head == null) {
        head = new AsyncTimeout();
        new Watchdog().start();
      }

      // Compute when the timeout will expire.
      long now = System.nanoTime();
      if (timeoutNanos != 0 && hasDeadline) {
        // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap around,
        // Math.min() is undefined for absolute values, but meaningful for relative ones.
        timeoutAt = now + Math.min(timeoutNanos, deadlineNanoTime() - now);
      } else if (timeoutNanos != 0) {
        timeoutAt = now + timeoutNanos;
      } else if (hasDeadline) {
        timeoutAt = deadlineNanoTime();
      } else {
        throw new AssertionError();
      }

      // Insert the node in sorted order.
      long remainingNanos = timeoutAt - now;
      for (AsyncTimeout prev = head; true; prev = prev.next) {
        // Compared as remaining time from now, so nanoTime wrap-around does not break the order.
        // Equal deadlines go after existing ones.
        if (prev.next == null || remainingNanos < prev.next.timeoutAt - now) {
          next = prev.next;
          prev.next = this;
          if (prev == head) {
            AsyncTimeout.class.notify(); // Wake up the watchdog when inserting at the front.
          }
          break;
        }
      }
    }
  }

  /** Returns true if the timeout occurred. */
  public final boolean exit() {
    // A node that was never queued, because it had no timeout or deadline, reports no timeout.
    if (!inQueue) return false;
    inQueue = false;
    synchronized (AsyncTimeout.class) {
      // Remove the node from the linked list.
      for (AsyncTimeout prev = head; prev != null; prev = prev.next) {
        if (prev.next == this) {
          prev.next = next;
          next = null;
          return false;
        }
      }

      // The node wasn't found in the linked list: it must have timed out!
      return true;
    }
  }

  /**
   * Invoked by the watchdog thread when the time between calls to {@link #enter()}
   * and {@link #exit()} has exceeded the timeout.
   */
  public void timedOut() {
  }

  /**
   * Throws an IOException if {@code throwOnTimeout} is true and a timeout occurred. See {@link
   * #newTimeoutException(java.io.IOException)} for the type of exception thrown.
   */
  public final void exit(boolean throwOnTimeout) throws IOException {
    boolean timedOut = exit();
    if (timedOut && throwOnTimeout) throw newTimeoutException(null);
  }

  /** Returns an {@link IOException} to represent a timeout. */
  public IOException newTimeoutException(@Nullable IOException cause) {
    InterruptedIOException ioe = new InterruptedIOException("timeout");
    if (cause != null) {
      ioe.initCause(cause);
    }
    return ioe;
  }

  /**
   * Waits for the next pending timeout to expire. If there are entries in the queue but none are
   * ready to trigger, this will return null. If there are no entries in the queue, this waits up
   * to {@link #IDLE_TIMEOUT_MILLIS} and returns the head if the queue is still empty.
   */
  public static @Nullable AsyncTimeout awaitTimeout() throws InterruptedException {
    // Get the next eligible node.
    AsyncTimeout node = head.next;

    // The queue is empty and its head is all that's left. Wait at most (IDLE_TIMEOUT_NANOS /
    // 1,000,000) ms for this head to be replaced.
    // Or if the queue is still empty after awaiting, return the head.
    if (node == null) {
      long startNanos = System.nanoTime();
      // The caller must hold the AsyncTimeout.class lock. Returning head tells the watchdog to
      // shut down. A wake-up before 60 s returns null so the caller loops.
      AsyncTimeout.class.wait(IDLE_TIMEOUT_MILLIS);
      return head.next == null && (System.nanoTime() - startNanos) >= IDLE_TIMEOUT_NANOS
          ? head
          : null;
    }

    // The head of the queue hasn't timed out yet. Await that.
    long waitNanos = node.timeoutAt - System.nanoTime();
    // Splits the wait for wait(ms, ns): 2,500,000 ns becomes 2 ms plus 500,000 ns.
    long waitMillis = waitNanos / 1000000L;
    waitNanos -= (waitMillis * 1000000L);
    if (waitMillis > 0 || waitNanos > 0) {
      AsyncTimeout.class.wait(waitMillis, (int) waitNanos);
      return null;
    }

    // Head timed out already. Remove it from the list and report the node that's timed out.
    head.next = node.next;
    node.next = null;
    return node;
  }

  /**
   * Removes nodes from the queue and calls {@link #timedOut} on them. Only returns when
   * the queue becomes empty.
   */
  public static final class Watchdog extends Thread {
    public Watchdog() {
      // A daemon thread, so it does not keep the process alive.
      super("Okio Watchdog");
      setDaemon(true);
    }

    @Override
    public void run() {
      while (true) {
        try {
          AsyncTimeout timedOut = null;
          synchronized (AsyncTimeout.class) {
            timedOut = awaitTimeout();

            // The queue is completely empty. Let this thread exit and let another watchdog thread
            // get created on the next call to enter().
            if (timedOut == head) {
              head = null;
              return;
            }
          }

          // Close the timed out node, if one was found.
          if (timedOut != null) {
            // Called outside the lock, so timedOut() can block without stalling enter() and exit()
            // on other threads.
            timedOut.timedOut();
          }
        } catch (InterruptedException ignored) {
        }
      }
    }
  }
}
