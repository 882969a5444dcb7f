// Stand-in for the cloud-scan protocol's description of one installed app to scan.
package protocol;

import java.util.ArrayList;

import codec.RequestConfig;
import codec.Struct;
import t0.f_2;

public class ApkScanInfo extends Struct {
    public int nReqSeqNo;
    public byte[] binFileMD5;
    public String strPackageName;
    public byte[] binCertMD5;
    public ArrayList<byte[]> vecCertMd5;
    public long nFileSize;
    public String strSoftName;
    public int nVersionCode;
    public String strVersionName;
    public int nFlag;
    public String strDexSha1;
    public int safeLevel;
    public int nVirusId;
    public int nCategory;
    public ArrayList<Integer> vecPluginId;
    public int nAppType;
    public boolean bWithTransportRisk;
    public int nProduct;
    public int official;

    @Override
    public void writeTo(f_2 out) {
        out.write(nReqSeqNo, 0);
        out.write(binFileMD5, 1);
        out.write(strPackageName, 2);
        out.write(binCertMD5, 3);
        out.write(vecCertMd5, 4);
        out.write(nFileSize, 5);
        out.write(strSoftName, 6);
        out.write(nVersionCode, 7);
        out.write(strVersionName, 8);
        out.write(nFlag, 9);
        out.write(strDexSha1, 10);
        out.write(safeLevel, 11);
        out.write(nVirusId, 12);
        out.write(nCategory, 13);
        out.write(vecPluginId, 14);
        out.write(nAppType, 15);
        out.write(bWithTransportRisk, 16);
        out.write(nProduct, 17);
        out.write(official, 18);
    }

    @Override
    public void readFrom(RequestConfig in) {
        nReqSeqNo = in.read(0, 0, false);
        binFileMD5 = in.read((byte[]) null, 1, false);
        strPackageName = in.readString(2, false);
        binCertMD5 = in.read((byte[]) null, 3, false);
        vecCertMd5 = in.readList(new byte[0], 4, false);
        nFileSize = in.read(0L, 5, false);
        strSoftName = in.readString(6, false);
        nVersionCode = in.read(0, 7, false);
        strVersionName = in.readString(8, false);
        nFlag = in.read(0, 9, false);
        strDexSha1 = in.readString(10, false);
        safeLevel = in.read(0, 11, false);
        nVirusId = in.read(0, 12, false);
        nCategory = in.read(0, 13, false);
        vecPluginId = in.readList(0, 14, false);
        nAppType = in.read(0, 15, false);
        bWithTransportRisk = in.read(false, 16, false);
        nProduct = in.read(0, 17, false);
        official = in.read(0, 18, false);
    }
}
