/*
 * Plain field holder for one scan result: path, url, signature, names, category, level, count and
 * risk solve action, with no behaviour of its own.
 */
package antivirus.config;

import app.scan.model.RiskItemInfo;

public class ScanInfo {
    public String category;
    public int count;
    public String description;
    public String label;
    public int level;
    public String path;
    public String signature;
    public RiskItemInfo.RiskSolveAction scanType;
    public String url;
    public String virusName;
}
