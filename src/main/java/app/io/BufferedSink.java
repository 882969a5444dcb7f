/*
 * Declares a buffered writable byte stream that is also an NIO WritableByteChannel; buffer()
 * exposes the underlying Buffer, and each write method returns the sink so calls can be chained.
 */
package app.io;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
  Buffer buffer();

  BufferedSink write(byte[] source) throws IOException;

  BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

  BufferedSink writeUtf8(String string) throws IOException;

  BufferedSink writeByte(int b) throws IOException;

  BufferedSink writeShort(int s) throws IOException;

  BufferedSink writeInt(int i) throws IOException;

  BufferedSink writeLong(long v) throws IOException;

  @Override void flush() throws IOException;
}
