// Stand-in for the RPC packet codec's input stream (the maker's serialisation SDK can't be had
// here): reads the tag-length-value format that t0.f_2 writes. A read looks for its tag among the
// fields still ahead in the current struct, skipping lower tags; a missing field gives the default,
// or an error when it is required. Lists, maps and structs are read after a sample of their type.
package codec;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t0.f_2;

public class RequestConfig {
    private ByteBuffer buffer;
    private String encoding = "UTF-8";

    public RequestConfig() {
        this(new byte[0], 0);
    }

    public RequestConfig(byte[] data, int position) {
        buffer = ByteBuffer.wrap(data);
        buffer.position(position);
    }

    public void wrap(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /** Moves to the field with this tag and gives its type, or -1 when the struct has none. */
    private int seek(int tag, boolean required) {
        while (buffer.remaining() >= 2) {
            int start = buffer.position();
            int fieldTag = buffer.get() & 0xff;
            int type = buffer.get() & 0xff;
            if (type == f_2.END || fieldTag > tag) {
                buffer.position(start);
                break;
            }
            if (fieldTag == tag) {
                return type;
            }
            skip(type);
        }
        if (required) {
            throw new IllegalStateException("required field " + tag + " missing");
        }
        return -1;
    }

    private void expect(int type, int wanted, int tag) {
        if (type != wanted) {
            throw new IllegalStateException("field " + tag + " has type " + type + ", not " + wanted);
        }
    }

    private void skip(int type) {
        switch (type) {
            case f_2.INT:
                buffer.position(buffer.position() + 8);
                break;
            case f_2.STRING:
            case f_2.BYTES:
                buffer.position(buffer.position() + buffer.getInt());
                break;
            case f_2.LIST:
            case f_2.MAP: {
                int fields = buffer.getInt() * (type == f_2.MAP ? 2 : 1);
                for (int i = 0; i < fields; i++) {
                    buffer.get();
                    skip(buffer.get() & 0xff);
                }
                break;
            }
            case f_2.STRUCT:
                while (true) {
                    buffer.get();
                    int fieldType = buffer.get() & 0xff;
                    if (fieldType == f_2.END) {
                        break;
                    }
                    skip(fieldType);
                }
                break;
            default:
                throw new IllegalStateException("unknown field type " + type);
        }
    }

    public long read(long value, int tag, boolean required) {
        int type = seek(tag, required);
        if (type < 0) {
            return value;
        }
        expect(type, f_2.INT, tag);
        return buffer.getLong();
    }

    public int read(int value, int tag, boolean required) {
        return (int) read((long) value, tag, required);
    }

    public boolean read(boolean value, int tag, boolean required) {
        return read(value ? 1L : 0L, tag, required) != 0;
    }

    public String readString(int tag, boolean required) {
        byte[] bytes = readBlob(f_2.STRING, tag, required);
        return bytes == null ? null : new String(bytes, Charset.forName(encoding));
    }

    public byte[] read(byte[] value, int tag, boolean required) {
        byte[] bytes = readBlob(f_2.BYTES, tag, required);
        return bytes == null ? value : bytes;
    }

    private byte[] readBlob(int wanted, int tag, boolean required) {
        int type = seek(tag, required);
        if (type < 0) {
            return null;
        }
        expect(type, wanted, tag);
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }

    /** Reads a struct into a new instance of the sample's class. */
    @SuppressWarnings("unchecked")
    public <T extends Struct> T read(T sample, int tag, boolean required) {
        int type = seek(tag, required);
        if (type < 0) {
            return null;
        }
        expect(type, f_2.STRUCT, tag);
        T struct;
        try {
            struct = (T) sample.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        struct.readFrom(this);
        seek(Integer.MAX_VALUE, false);
        buffer.position(buffer.position() + 2);
        return struct;
    }

    /** Reads a list whose elements are of the sample's type. */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> readList(T sample, int tag, boolean required) {
        int type = seek(tag, required);
        if (type < 0) {
            return null;
        }
        expect(type, f_2.LIST, tag);
        int count = buffer.getInt();
        ArrayList<T> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add((T) readValue(sample, 0));
        }
        return list;
    }

    /** Reads a map whose keys and values are of the types of the sample's first entry. */
    @SuppressWarnings("unchecked")
    public <K, V> HashMap<K, V> readMap(Map<K, V> sample, int tag, boolean required) {
        int type = seek(tag, required);
        if (type < 0) {
            return null;
        }
        expect(type, f_2.MAP, tag);
        // An empty or null sample fails here because it has no first entry, while the codec's own
        // input stream returns an empty HashMap without reading.
        Map.Entry<K, V> first = sample.entrySet().iterator().next();
        int count = buffer.getInt();
        HashMap<K, V> map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            K key = (K) readValue(first.getKey(), 0);
            map.put(key, (V) readValue(first.getValue(), 1));
        }
        return map;
    }

    private Object readValue(Object sample, int tag) {
        if (sample instanceof Struct) {
            return read((Struct) sample, tag, true);
        } else if (sample instanceof String) {
            return readString(tag, true);
        } else if (sample instanceof byte[]) {
            return read((byte[]) null, tag, true);
        } else if (sample instanceof Boolean) {
            return read(false, tag, true);
        } else if (sample instanceof Integer) {
            return read(0, tag, true);
        } else if (sample instanceof Long) {
            return read(0L, tag, true);
        } else if (sample instanceof List) {
            return readList(((List<?>) sample).get(0), tag, true);
        } else if (sample instanceof Map) {
            return readMap((Map<?, ?>) sample, tag, true);
        }
        throw new IllegalArgumentException("can't read " + sample.getClass().getName());
    }
}
