/*
 * Wraps a Source so each read runs between the AsyncTimeout's enter and exit. If the delegate
 * throws and exit reports a timeout, the error is wrapped by newTimeoutException. If the read
 * succeeded but the timeout fired, exit(true) in finally throws instead.
 */
package app.io;

import java.io.IOException;

public class TimeoutSource implements Source {
  public final AsyncTimeout timeout;
  public final Source delegate;

  public TimeoutSource(AsyncTimeout timeout, Source delegate) {
    this.timeout = timeout;
    this.delegate = delegate;
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    boolean throwOnTimeout = false;
    timeout.enter();
    try {
      long result = delegate.read(sink, byteCount);
      // Set only after the read succeeds, so a failed read is reported from the catch block alone.
      throwOnTimeout = true;
      return result;
    } catch (IOException e) {
      throw timeout.exit() ? timeout.newTimeoutException(e) : e;
    } finally {
      timeout.exit(throwOnTimeout);
    }
  }

  @Override public void close() throws IOException {
    boolean throwOnTimeout = false;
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
    return "AsyncTimeout.source(" + delegate + ")";
  }
}
