// Stand-in for the cloud-scan protocol's verdict on one app: the app as sent, its safety level,
// threat id, kind and texts, and the official package it imitates.
package protocol;

import codec.RequestConfig;
import codec.Struct;
import t0.f_2;

public class ApkScanResult extends Struct {
    public ApkScanInfo req;
    public int safeLevel;
    public int nVirusId;
    public int nCategory;
    public int nAppType;
    public int nProduct;
    public int official;
    public String strRiskName;
    public String strRiskDesc;
    public String strOfficialPackageName;
    public String strOfficialCertMd5;
    public int safeType;

    @Override
    public void writeTo(f_2 out) {
        out.write(req, 0);
        out.write(safeLevel, 1);
        out.write(nVirusId, 2);
        out.write(nCategory, 3);
        out.write(nAppType, 4);
        out.write(nProduct, 5);
        out.write(official, 6);
        out.write(strRiskName, 7);
        out.write(strRiskDesc, 8);
        out.write(strOfficialPackageName, 9);
        out.write(strOfficialCertMd5, 10);
        out.write(safeType, 11);
    }

    @Override
    public void readFrom(RequestConfig in) {
        req = in.read(new ApkScanInfo(), 0, false);
        safeLevel = in.read(0, 1, false);
        nVirusId = in.read(0, 2, false);
        nCategory = in.read(0, 3, false);
        nAppType = in.read(0, 4, false);
        nProduct = in.read(0, 5, false);
        official = in.read(0, 6, false);
        strRiskName = in.readString(7, false);
        strRiskDesc = in.readString(8, false);
        strOfficialPackageName = in.readString(9, false);
        strOfficialCertMd5 = in.readString(10, false);
        safeType = in.read(0, 11, false);
    }
}
