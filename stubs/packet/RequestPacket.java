// Stand-in for the RPC packet codec's request packet: version, request id, servant and function
// names, and the buffer of named parameters.
package packet;

import codec.RequestConfig;
import codec.Struct;
import t0.f_2;

public class RequestPacket extends Struct {
    public int iVersion;
    public int iRequestId;
    public String sServantName;
    public String sFuncName;
    public byte[] sBuffer;

    @Override
    public void writeTo(f_2 out) {
        out.write(iVersion, 1);
        out.write(iRequestId, 2);
        out.write(sServantName, 3);
        out.write(sFuncName, 4);
        out.write(sBuffer, 5);
    }

    @Override
    public void readFrom(RequestConfig in) {
        iVersion = in.read(0, 1, true);
        iRequestId = in.read(0, 2, true);
        sServantName = in.readString(3, true);
        sFuncName = in.readString(4, true);
        sBuffer = in.read((byte[]) null, 5, true);
    }
}
