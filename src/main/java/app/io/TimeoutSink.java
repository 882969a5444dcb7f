package app.io;

import java.io.IOException;

/**
 * Wraps a Sink so that each write, flush and close counts against the AsyncTimeout.
 */
public class TimeoutSink implements Sink {
  public final AsyncTimeout timeout;
  public final Sink delegate;

  public TimeoutSink(AsyncTimeout timeout, Sink delegate) {
    this.timeout = timeout;
    this.delegate = delegate;
  }
  @Override public void write(Buffer source, long byteCount) throws IOException {
    Util.checkOffsetAndCount(source.size, 0, byteCount);

    while (byteCount > 0L) {
      // Count how much data to write. This loop guarantees we split on at least one segment.
      // At most 64 KiB are written at a time, give or take a segment.
      long toWrite = 0L;
      // Adds whole segments until at least 64 KiB is counted or byteCount is reached. At least one
      // segment always goes in each write, so the loop always advances.
      for (Segment s = source.head; toWrite < 65536L; s = s.next) {
        int segmentSize = s.limit - s.pos;
        toWrite += segmentSize;
        if (toWrite >= byteCount) {
          toWrite = byteCount;
          break;
        }
      }

      // Emit one write. Only this section is subject to the timeout.
      boolean throwOnTimeout = false;
      timeout.enter();
      try {
        delegate.write(source, toWrite);
        byteCount -= toWrite;
        // Set only once the write has finished. A timeout that fires during an IOException is
        // reported from the catch block instead.
        throwOnTimeout = true;
      } catch (IOException e) {
        // Calling exit() here takes the node out of the queue, so the exit() in finally returns
        // false and cannot throw again.
        throw timeout.exit() ? timeout.newTimeoutException(e) : e;
      } finally {
        timeout.exit(throwOnTimeout);
      }
    }
  }

  @Override public void flush() throws IOException {
    boolean throwOnTimeout = false;
    timeout.enter();
    try {
      delegate.flush();
      throwOnTimeout = true;
    } catch (IOException e) {
      throw timeout.exit() ? timeout.newTimeoutException(e) : e;
    } finally {
      timeout.exit(throwOnTimeout);
    }
  }

  @Override public void close() throws IOException {
    boolean throwOnTimeout = false;
    timeout.enter();
    try {
      delegate.close();
      throwOnTimeout = true;
    } catch (IOException e) {
      throw timeout.exit() ? timeout.newTimeoutException(e) : e;
    } finally {
      timeout.exit(throwOnTimeout);
    }
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public String toString() {
    return "AsyncTimeout.sink(" + delegate + ")";
  }
}
