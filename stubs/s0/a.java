// Stand-in: the RPC packet codec's request packet (packet.RequestPacket) under the name app/wup
// imports.
package s0;

import packet.RequestPacket;

public class a extends RequestPacket {
}
