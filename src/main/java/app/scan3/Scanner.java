/*
 * Scanner contract, plus ScanResult, the value sent as message 2 when a scan ends.
 */
package app.scan3;

import app.log3.TextBuilders;
import app.scan.item.ScanResult2;

import java.util.List;

public interface Scanner<T> {
    void addCallback(ScanCallback callback);

    class ScanResult<T> {
        /**
         * 0 on success; -1 when the cloud reply is empty.
         */
        public int retCode;
        /**
         * Set to 1 by CloudScanner, 2 by WifiSafeScanner and 3 by CveInfoCallback.
         */
        public int scanType;
        /**
         * Highest positive item severity, 0 if there is none, or -1 with an empty cloud reply.
         */
        public int level;
        public List<ScanResult2<T>> results;

        public ScanResult(int scanType, int retCode, int level, List<ScanResult2<T>> results) {
            this.scanType = scanType;
            this.retCode = retCode;
            this.level = level;
            this.results = results;
        }

        @Override
        public String toString() {
            return TextBuilders.newBuilder("[scanType:").append(scanType).append(", retCode:").append(retCode).append(", level:").append(level).append(", results:").append(results).append("]").toString();
        }


    }
}
