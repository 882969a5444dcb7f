/*
 * Builds per-app scan request records and sorts scan responses into risk lists. buildRequest
 * copies an AppRiskInfo into an ApkScanInfo, turns its hex certificate MD5 into bytes, hashes up
 * to five installed signing certificates, and packs app type and APK location into a flag mask.
 * splitScanResults walks each per-APK result, rebuilds an AppRiskInfo from the request echoed back
 * in it, looks up the installed APK path and the virus details, and adds the entry to the
 * high-risk list or the normal list.
 */
package app.scan5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.auth2.CommonUtils;
import app.scan.model2.AppRiskInfo;

import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import protocol.ApkScanInfo;
import protocol.ApkScanResult;
import protocol.ScanResponse;
import protocol.VirusInfo;

/**
 * Scan engine: builds scan requests and sorts the scan results.
 */
public class ScanEngine {

    /**
     * splitScanResults uses context for its package lookups.
     */
    public final Context context;
    public final ResponseCodec codec;

    public ScanEngine(Context context) {
        this.context = context;
        this.codec = new ResponseCodec();
    }

    /**
     * Returns null only for a null info. A null certMd5 just leaves binCertMD5 null, but
     * info.apkPath must be non-null because startsWith is called on it.
     */
    public static ApkScanInfo buildRequest(Context context, AppRiskInfo info, int reqSeqNo) {
        if (info == null) return null;

        ApkScanInfo scanInfo = new ApkScanInfo();
        scanInfo.nReqSeqNo = reqSeqNo;
        scanInfo.binFileMD5 = (byte[]) null;
        scanInfo.strPackageName = info.pkgName;

        String certMd5Hex = info.certMd5;
        byte[] binCertMd5;
        if (certMd5Hex == null) {
            binCertMd5 = null;
        } else {
            // Parses two uppercase hex digits per byte. For example, "1F" gives high 1 and low 15,
            // so the byte is 0x1F; an odd trailing character is ignored.
            int len = certMd5Hex.length() / 2;
            binCertMd5 = new byte[len];
            char[] chars = certMd5Hex.toCharArray();
            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                String digits = "0123456789ABCDEF";
                byte high = (byte) digits.indexOf(chars[idx]);
                byte low = (byte) digits.indexOf(chars[idx + 1]);
                binCertMd5[i] = (byte) (low | (high << 4));
            }
        }
        scanInfo.binCertMD5 = binCertMd5;

        String pkgName = info.pkgName;
        ArrayList<byte[]> md5List = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                Signature[] signs = packageInfo.signatures;
                if (signs != null && signs.length > 0) {
                    // At most five signatures are hashed. A certificate that fails to parse is
                    // skipped, and one that fails to encode is skipped after printing the error.
                    int limit = Math.min(signs.length, 5);
                    for (int i = 0; i < limit; i++) {
                        CertificateFactory factory = CertificateFactory.getInstance("X.509");
                        X509Certificate cert = (X509Certificate) CommonUtils.parseCertificate(factory, signs[i]);
                        if (cert != null) {
                            try {
                                byte[] certMd5 = CommonUtils.md5(cert.getEncoded());
                                md5List.add(certMd5);
                            } catch (CertificateEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Ignore
        }

        // The vector is sent only when there are two or more certificates; a single-signer app
        // relies on binCertMD5 alone.
        if (md5List.size() > 1) {
            scanInfo.vecCertMd5 = new ArrayList<>();
            for (byte[] hash : md5List) {
                scanInfo.vecCertMd5.add(hash);
            }
        }

        scanInfo.nFileSize = info.fileSize;
        scanInfo.strSoftName = info.softName;
        scanInfo.nVersionCode = info.versionCode;
        scanInfo.strVersionName = info.versionName;

        // Bit 1 marks appType 1, bit 2 is always set, and bit 4 marks a path outside /data and
        // /system. For example, appType 1 at /sdcard/a.apk gives 7, and a user app in /data/app
        // gives 2.
        int flag = 0;
        if (info.appType == 1) flag |= 1;
        flag |= 2;
        String path = info.apkPath;
        if (!path.startsWith("/data") && !path.startsWith("/system")) {
            flag |= 4;
        }
        scanInfo.nFlag = flag;

        // The remaining request fields are sent as zero, empty or null.
        scanInfo.strDexSha1 = "";
        scanInfo.safeLevel = 0;
        scanInfo.nVirusId = 0;
        scanInfo.nCategory = 0;
        scanInfo.vecPluginId = null;
        scanInfo.nAppType = 0;
        scanInfo.bWithTransportRisk = false;
        scanInfo.nProduct = 0;
        scanInfo.official = 0;

        return scanInfo;
    }

    /**
     * Splits scan response into normal and high-risk lists.
     */
    public final void splitScanResults(ScanResponse response, List<AppRiskInfo> normalList, List<AppRiskInfo> highRiskList) {
        // response must be non-null. Results with safeLevel 0 or no echoed request are dropped.
        // Both lists are only appended to: safeLevel 4 goes to highRiskList, and every other
        // nonzero level goes to normalList.
        ArrayList<ApkScanResult> apkList = response.vecApkInfo;
        Map<Integer, VirusInfo> virusMap = response.mapVirusInfo;

        if (apkList == null || apkList.size() == 0) return;

        for (ApkScanResult result : apkList) {
            if (result == null || result.safeLevel == 0) continue;

            ApkScanInfo scanInfo = result.req;
            if (scanInfo == null) continue;

            AppRiskInfo riskInfo = new AppRiskInfo();
            riskInfo.pkgName = scanInfo.strPackageName;
            riskInfo.certMd5 = scanInfo.binCertMD5 != null ? CommonUtils.bytesToHex(scanInfo.binCertMD5) : null;
            riskInfo.fileSize = scanInfo.nFileSize;
            riskInfo.softName = scanInfo.strSoftName;
            riskInfo.versionName = scanInfo.strVersionName;
            riskInfo.versionCode = scanInfo.nVersionCode;
            // This appType comes from the echoed request, which buildRequest sets to 0. The
            // result's own nAppType drives the pay and steal flags below.
            riskInfo.appType = scanInfo.nAppType;

            String pkg = scanInfo.strPackageName;
            String apkPath = null;
            // sourceDir is read from the currently installed package; apkPath stays null if pkg is
            // null or the lookup throws.
            if (pkg != null) {
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo splitApk = pm.getApplicationInfo(pkg, 0);
                    apkPath = splitApk.sourceDir;
                } catch (Throwable ignored) {
                }
            }
            riskInfo.apkPath = apkPath;

            ScanResultEntity entity = new ScanResultEntity();
            riskInfo.scanResultEntity = entity;
            entity.safeLevel = result.safeLevel;

            int vid = result.nVirusId;
            entity.virusId = vid;
            entity.category = result.nCategory;

            int appType = result.nAppType;
            entity.isInPayList = (appType & 1) != 0;
            // A result with both bits set counts only as pay. For example, nAppType 3 gives pay
            // true and steal false, and nAppType 2 gives pay false and steal true.
            entity.isInStealAccountList = (appType & 2) != 0 && ((appType & 1) == 0);

            entity.product = result.nProduct;
            entity.official = result.official;

            // A positive virus id takes its name and description from the response's virus map,
            // and they stay null when no entry exists. Otherwise the result's own risk name and
            // description are used.
            if (vid > 0) {
                if (virusMap != null) {
                    VirusInfo detail = virusMap.get(vid);
                    if (detail != null) {
                        entity.riskName = detail.strName;
                        entity.riskDescription = detail.strDesc;
                    }
                }
            } else {
                entity.riskName = result.strRiskName;
                entity.riskDescription = result.strRiskDesc;
            }

            entity.officialPkgName = result.strOfficialPackageName;
            entity.officialCertMd5 = result.strOfficialCertMd5;
            entity.safeType = result.safeType;

            if (result.safeLevel == 4) {
                highRiskList.add(riskInfo);
            } else {
                normalList.add(riskInfo);
            }
        }
    }
}
