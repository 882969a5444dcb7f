/*
 * Turns a CVE lookup reply into a finished scan. Each non-null SysRiskEvent is wrapped as a type-3
 * ScanResult2 and appended to the shared items list. The highest positive severity across all
 * items then becomes the level posted as message 2 to the owner's handler.
 */
package app.scan3;

import app.log.AppLogger;
import app.scan.item.ScanResult2;
import app.scan.item.SysRiskEvent;
import cve.CveDispatcher;

import java.util.List;

public class CveInfoCallback implements CveDispatcher.CveInfoListener {

    public final ThreatScanner owner;
    /**
     * Must contain only ScanResult2 entries whose riskDetail is a SysRiskEvent, because the
     * severity loop casts every entry.
     */
    public final List items;

    public CveInfoCallback(ThreatScanner owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onCveInfo(List<SysRiskEvent> list) {
        AppLogger.info(owner.tag, "IGetCveInfoListCallback.onCallback: " + list);
        if (list != null) {
            for (final SysRiskEvent event : list) {
                if (event == null) {
                    continue;
                }

                final ScanResult2 item = new ScanResult2(3, event);
                items.add(item);
            }
        }

        // Severities 2, 0 and 5 give level 5; if none is positive the level stays 0.
        int maxSeverity = 0;
        if (items != null) {
            java.util.Iterator iter = items.iterator();
            while (iter.hasNext()) {
                final ScanResult2 item = (ScanResult2) iter.next();
                if (item == null || item.riskDetail == null) {
                    continue;
                }
                SysRiskEvent sysRiskEvent = (SysRiskEvent) item.riskDetail;
                int severity = sysRiskEvent.getSeverityLevel();
                if (severity > 0 && severity > maxSeverity) {
                    maxSeverity = severity;
                }
            }
        }

        owner.handler.obtainMessage(2, new Scanner.ScanResult(3, 0, maxSeverity, items)).sendToTarget();
    }
}
