/*
 * Serializable wrapper around a list of scan configurations. hasNetScanConfig reports whether any
 * entry asks for a network scan.
 */
package app.scan.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 扫描配置信息列表
 */
public class ScanConfigList implements Serializable{
    public ArrayList<ScanConfig> mScanConfigs;

    public ScanConfigList(ArrayList<ScanConfig> scanConfigs){
        mScanConfigs = scanConfigs;
    }

    public boolean hasNetScanConfig(){
        if(mScanConfigs == null || mScanConfigs.isEmpty()){
            return false;
        }

        // Null entries are skipped and the loop returns true at the first T_NET entry. It returns
        // false for a null or empty list, or when no entry matches.
        for(int i = 0; i < mScanConfigs.size(); ++i){
            ScanConfig config = mScanConfigs.get(i);
            if(config == null){
                continue;
            }

            if(config.mType == ScanConfig.T_NET){
                return true;
            }
        }
        return false;
    }
}
