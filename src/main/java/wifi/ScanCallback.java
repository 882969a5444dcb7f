/*
 * Receives a scan's DangerTypeInfo list; callers here may pass null.
 */
package wifi;

import com.tencent.qqpimsecure.plugin.wifisafecore.api.bean.DangerTypeInfo;

import java.util.List;

public interface ScanCallback {

    /**
     * 扫描完毕回调
     */
    void onScanComplete(List<DangerTypeInfo> scanResult);
}
