// Stand-in for the cloud-scan protocol's phone type struct (no field is set or read by the app).
package protocol;

import codec.RequestConfig;
import codec.Struct;
import t0.f_2;

public class PhoneType extends Struct {
    @Override
    public void writeTo(f_2 out) {
    }

    @Override
    public void readFrom(RequestConfig in) {
    }
}
