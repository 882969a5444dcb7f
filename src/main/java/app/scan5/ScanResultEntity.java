/*
 * A serializable holder for one cloud verdict. The fixed serialVersionUID keeps earlier serialized
 * copies readable as long as the fields stay compatible. Two getters expose official and virusId.
 */
package app.scan5;

import java.io.Serializable;

/**
 * The cloud scan's verdict on one app (ScanEngine fills it from the scan response): safe level and
 * type, category, virus and its name and description, the pay and steal-account lists, and for a
 * repackaged app the official package and certificate.
 */
public class ScanResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int safeLevel;
    public int safeType;
    public int category;
    public int virusId;
    public String riskName;
    public String riskDescription;
    /**
     * Official edition or a third-party one, as the cloud reports it.
     */
    public int official;
    public boolean isInPayList;
    public boolean isInStealAccountList;
    public int product;
    public String officialPkgName;
    public String officialCertMd5;

    public int getOfficialType() {
        return official;
    }

    public int getVirusId() {
        return virusId;
    }
}
