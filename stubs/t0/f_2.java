// Stand-in for the RPC packet codec's output stream (the maker's serialisation SDK can't be had
// here). Its own simple tag-length-value format: each field is a tag byte and a type byte, then
// INT: 8 bytes; STRING, BYTES: 4-byte length and the bytes; LIST: 4-byte count and the elements
// (tag 0); MAP: 4-byte count and key (tag 0) / value (tag 1) pairs; STRUCT: the struct's fields and
// an END field. A null value (or list element, or map entry with a null side) writes nothing.
// codec.RequestConfig reads it back.
package t0;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

import codec.Struct;

public class f_2 {
    public static final int INT = 0;
    public static final int STRING = 1;
    public static final int BYTES = 2;
    public static final int LIST = 3;
    public static final int MAP = 4;
    public static final int STRUCT = 5;
    public static final int END = 6;

    private ByteBuffer buffer;
    private String encoding = "UTF-8";

    public f_2() {
        this(128);
    }

    public f_2(int capacity) {
        buffer = ByteBuffer.allocate(Math.max(capacity, 64));
    }

    /** Sets the charset of strings. */
    public void d(String encoding) {
        this.encoding = encoding;
    }

    /** The buffer written so far (its position is the length). */
    public ByteBuffer a() {
        return buffer;
    }

    /** Writes a map. */
    public void v(Map<?, ?> map, int tag) {
        write(map, tag);
    }

    /** Writes a value of any supported type. */
    public void r(Object value, int tag) {
        write(value, tag);
    }

    private void reserve(int length) {
        if (buffer.remaining() < length) {
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + length) * 2);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    private void head(int tag, int type) {
        reserve(2);
        buffer.put((byte) tag).put((byte) type);
    }

    public void write(long value, int tag) {
        head(tag, INT);
        reserve(8);
        buffer.putLong(value);
    }

    public void write(boolean value, int tag) {
        write(value ? 1L : 0L, tag);
    }

    public void write(String value, int tag) {
        if (value != null) {
            writeBlob(STRING, value.getBytes(Charset.forName(encoding)), tag);
        }
    }

    public void write(byte[] value, int tag) {
        if (value != null) {
            writeBlob(BYTES, value, tag);
        }
    }

    private void writeBlob(int type, byte[] bytes, int tag) {
        head(tag, type);
        reserve(4 + bytes.length);
        buffer.putInt(bytes.length).put(bytes);
    }

    public void write(Collection<?> list, int tag) {
        if (list == null) {
            return;
        }
        int count = 0;
        for (Object item : list) {
            count += item == null ? 0 : 1;
        }
        head(tag, LIST);
        reserve(4);
        buffer.putInt(count);
        for (Object item : list) {
            write(item, 0);
        }
    }

    public void write(Map<?, ?> map, int tag) {
        if (map == null) {
            return;
        }
        int count = 0;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            count += entry.getKey() == null || entry.getValue() == null ? 0 : 1;
        }
        head(tag, MAP);
        reserve(4);
        buffer.putInt(count);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        }
    }

    public void write(Struct struct, int tag) {
        if (struct == null) {
            return;
        }
        head(tag, STRUCT);
        struct.writeTo(this);
        head(0, END);
    }

    public void write(Object value, int tag) {
        if (value == null) {
            return;
        }
        if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Number) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else if (value instanceof Struct) {
            write((Struct) value, tag);
        } else {
            throw new IllegalArgumentException("can't write " + value.getClass().getName());
        }
    }
}
