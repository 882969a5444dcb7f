// Stand-in for the cloud-scan protocol's request: the environment and the apps to scan.
package protocol;

import java.util.ArrayList;

import codec.RequestConfig;
import codec.Struct;
import t0.f_2;

public class ScanRequest extends Struct {
    public RequestEnv env;
    public ArrayList<ApkScanInfo> vecApkInfo;

    @Override
    public void writeTo(f_2 out) {
        out.write(env, 0);
        out.write(vecApkInfo, 1);
    }

    @Override
    public void readFrom(RequestConfig in) {
        env = in.read(new RequestEnv(), 0, false);
        vecApkInfo = in.readList(new ApkScanInfo(), 1, false);
    }
}
