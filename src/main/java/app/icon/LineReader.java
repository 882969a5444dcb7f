/*
 * Reads US-ASCII lines from a stream through an 8 KB buffer, dropping "\n" or "\r\n" terminators.
 * The bytes from pos to end are unread. fillBuffer refills from offset 0 and throws EOFException
 * at end of stream, so trailing text with no final newline ends in that exception, not a returned
 * line. Every method but fillBuffer locks on the input stream. close() nulls the buffer so later
 * reads fail.
 */
package app.icon;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {

    private static final byte CR = (byte) '\r';

    private static final byte LF = (byte) '\n';

    public final InputStream inputStream;

    public final Charset charset;

    public byte[] buffer;

    public int pos;

    public int end;

    public LineReader(InputStream inputStream, Charset charset) {
        if (charset == null) {
            throw new NullPointerException();
        }
        // Only the exact US_ASCII charset from CacheUtils is accepted.
        if (!charset.equals(CacheUtils.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.inputStream = inputStream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    @Override
    public void close() throws IOException {
        synchronized (inputStream) {
            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) {
                fillBuffer();
            }

            for (int i = pos; i != end; ++i) {
                if (buffer[i] == LF) {
                    // The i != pos check keeps a CR left over from the previous line from being
                    // taken as part of this one.
                    int lineEnd = (i != pos && buffer[i - 1] == CR) ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // The line runs past the buffer, so bytes are collected across refills, with 80 bytes
            // of spare capacity.
            ByteArrayOutputStream out =
                    new ByteArrayOutputStream(end - pos + 80) {
                        @Override
                        public String toString() {
                            // The CR of a CRLF may have arrived at the end of an earlier chunk, so
                            // it is trimmed from the joined bytes.
                            int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
                            try {
                                return new String(buf, 0, length, charset.name());
                            } catch (UnsupportedEncodingException e) {
                                throw new AssertionError(e);
                            }
                        }
                    };
            loop:
            while (true) {
                out.write(buffer, pos, end - pos);
                // Marks the buffer empty so that, if fillBuffer throws, the next readLine refills
                // and does not copy the same bytes into out again.
                end = -1;
                fillBuffer();
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == LF) {
                        // An LF at the very start of a refill adds no bytes.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        break loop;
                    }
                }
            }

            return out.toString();
        }
    }

    public final void fillBuffer() throws IOException {
        int result = inputStream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
