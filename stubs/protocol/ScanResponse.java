// Stand-in for the cloud-scan protocol's response: a verdict per app and the threats they name.
package protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import codec.RequestConfig;
import codec.Struct;
import t0.f_2;

public class ScanResponse extends Struct {
    public ArrayList<ApkScanResult> vecApkInfo;
    public Map<Integer, VirusInfo> mapVirusInfo;

    @Override
    public void writeTo(f_2 out) {
        out.write(vecApkInfo, 0);
        out.write(mapVirusInfo, 1);
    }

    @Override
    public void readFrom(RequestConfig in) {
        vecApkInfo = in.readList(new ApkScanResult(), 0, false);
        HashMap<Integer, VirusInfo> sample = new HashMap<>();
        sample.put(0, new VirusInfo());
        mapVirusInfo = in.readMap(sample, 1, false);
    }
}
