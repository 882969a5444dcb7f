/*
 * Builds the byte form of a request packet of type a. put2 writes each value through a new f_2
 * stream and stores the h_2.E result in buffers. toBytes writes the whole buffers map the same way
 * into sBuffer, then writes the packet and prefixes its length. Values must be put before toBytes
 * is called.
 */
package app.wup;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Set;

import s0.a;
import t0.f_2;
import t0.h_2;

public class WupRequest {
    public static HashMap<String, byte[]> sharedBuffers;
    public HashMap<String, byte[]> buffers;
    public HashMap<String, Object> objects;
    public a request;
    /**
     * Read on every put2 and toBytes, so a change affects only later writes.
     */
    public String encoding = "UTF-8"; // 默认字符编码

    public WupRequest() {
        a requestPacket = new a();
        this.request = requestPacket;
        requestPacket.iVersion = 3;
        this.buffers = new HashMap<>();
        this.objects = new HashMap<>();
    }

    public byte[] toBytes() {
        a requestPacket = this.request;
        if (requestPacket.sServantName == null) {
            requestPacket.sServantName = "";
        }
        if (requestPacket.sFuncName == null) {
            requestPacket.sFuncName = "";
        }
        f_2 bufferStream = new f_2(0);
        bufferStream.d(this.encoding);
        bufferStream.v(this.buffers, 0);
        this.request.sBuffer = h_2.E(bufferStream.a());
        f_2 packetStream = new f_2(0);
        packetStream.d(this.encoding);
        this.request.writeTo(packetStream);
        byte[] packetBytes = h_2.E(packetStream.a());
        // The length counts its own four bytes: a 100-byte packet gives 104, written big-endian
        // ahead of the packet.
        int length = packetBytes.length + 4;
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        ((Buffer) byteBuffer.putInt(length).put(packetBytes)).flip();
        return byteBuffer.array();
    }

    public <T> void put2(String key, T value) {
        // A key starting with '.', a null value or a Set is rejected; an existing key is
        // overwritten.
        if (key.startsWith(".") || value == null || (value instanceof Set)) {
            throw new IllegalArgumentException("wup put err");
        }
        f_2 outputStream = new f_2();
        outputStream.d(this.encoding);
        outputStream.r(value, 0);
        this.buffers.put(key, h_2.E(outputStream.a()));
    }
}
