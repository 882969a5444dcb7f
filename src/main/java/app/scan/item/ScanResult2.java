/*
 * An immutable pair of a scan type and its detail object. The type parameter lets each scanner
 * keep its own detail class while sharing one result type.
 */
package app.scan.item;

/**
 * One risk that a scanner found: the scan type (1 app, 2 network, 3 system, 4 blacklisted app) and
 * its detail (AppRiskInfo, DangerRecord, SysRiskEvent or AppEntry).
 */
public class ScanResult2<T> {
    public final int scanType;
    public final T riskDetail;

    public ScanResult2(int scanType, T riskDetail) {
        this.scanType = scanType;
        this.riskDetail = riskDetail;
    }

    @Override
    public String toString() {
        return "[scanType:" + scanType + ", riskDetail:" + riskDetail + "]";
    }
}
