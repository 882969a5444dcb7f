// Stand-in for the cloud-scan protocol's description of one threat: its name and text.
package protocol;

import codec.RequestConfig;
import codec.Struct;
import t0.f_2;

public class VirusInfo extends Struct {
    public String strName;
    public String strDesc;

    @Override
    public void writeTo(f_2 out) {
        out.write(strName, 0);
        out.write(strDesc, 1);
    }

    @Override
    public void readFrom(RequestConfig in) {
        strName = in.readString(0, false);
        strDesc = in.readString(1, false);
    }
}
