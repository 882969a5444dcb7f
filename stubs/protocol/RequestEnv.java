// Stand-in for the cloud-scan protocol's request environment: versions, language and request kind.
package protocol;

import codec.RequestConfig;
import codec.Struct;
import t0.f_2;

public class RequestEnv extends Struct {
    public int nCloudCheckVersion;
    public int language;
    public int requestType;
    public int nEngineVersion;
    public int nVirusBaseVersion;
    public byte[] context;
    public int nFeatureEngineVersion;
    public int nNeedReq;

    @Override
    public void writeTo(f_2 out) {
        out.write(nCloudCheckVersion, 0);
        out.write(language, 1);
        out.write(requestType, 2);
        out.write(nEngineVersion, 3);
        out.write(nVirusBaseVersion, 4);
        out.write(context, 5);
        out.write(nFeatureEngineVersion, 6);
        out.write(nNeedReq, 7);
    }

    @Override
    public void readFrom(RequestConfig in) {
        nCloudCheckVersion = in.read(0, 0, false);
        language = in.read(0, 1, false);
        requestType = in.read(0, 2, false);
        nEngineVersion = in.read(0, 3, false);
        nVirusBaseVersion = in.read(0, 4, false);
        context = in.read((byte[]) null, 5, false);
        nFeatureEngineVersion = in.read(0, 6, false);
        nNeedReq = in.read(0, 7, false);
    }
}
