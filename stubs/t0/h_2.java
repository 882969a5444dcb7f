// Stand-in for the RPC packet codec's buffer helper: the bytes a t0.f_2 has written.
package t0;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class h_2 {
    public static byte[] E(ByteBuffer buffer) {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
