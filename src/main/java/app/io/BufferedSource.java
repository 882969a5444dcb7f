/*
 * Declares a readable buffered byte stream that is also an NIO ReadableByteChannel. buffer()
 * exposes the underlying Buffer, and exhausted, require and request test for or demand available
 * bytes. The read, skip, indexOf and rangeEquals methods then consume or inspect those bytes as
 * numbers, arrays, ByteStrings or strings, and every method may throw IOException.
 */
package app.io;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
  Buffer buffer();

  boolean exhausted() throws IOException;

  void require(long byteCount) throws IOException;

  boolean request(long byteCount) throws IOException;

  byte readByte() throws IOException;

  short readShort() throws IOException;

  short readShortLe() throws IOException;

  int readInt() throws IOException;

  int readIntLe() throws IOException;

  long readLong() throws IOException;

  byte[] readByteArray(long byteCount) throws IOException;

  ByteString readByteString(long byteCount) throws IOException;

  void skip(long byteCount) throws IOException;

  String readUtf8Line() throws IOException;

  String readString(long byteCount) throws IOException;

  String readString(Charset charset) throws IOException;

  long indexOf(byte b) throws IOException;

  boolean rangeEquals(long offset, ByteString bytes) throws IOException;
}
