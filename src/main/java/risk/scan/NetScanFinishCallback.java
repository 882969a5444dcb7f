/*
 * Routes a successful network scan to the risk database manager's handler: a null or empty result
 * list posts a NorvaVikCleanupTask that only deletes stored records, and any other list posts a
 * NorvaVikSaveTask that deletes and then inserts. A null bean or a nonzero retCode is dropped
 * after logging.
 */
package risk.scan;

import com.tencent.temm.mtd.database.MTDRiskDB;
import app.log.AppLogger;
import app.risk.db.AppRiskDbManager;
import app.scan3.ResultListener;
import app.scan3.Scanner;

import java.util.ArrayList;

public class NetScanFinishCallback implements ResultListener {

    @Override
    public void onResult(Scanner.ScanResult callbackBean) {
        AppLogger.debug("MTD.NetRealFinishCB", "onFinish() called with: callbackBean = [" + callbackBean + "]");
        if (callbackBean == null) {
            return;
        }

        if (callbackBean.retCode != 0) {
            return;
        }

        if (callbackBean.results == null || callbackBean.results.isEmpty()) {
            AppRiskDbManager.getInstance().handler.post(new NorvaVikCleanupTask(this, MTDRiskDB.getInstance()));
        } else {
            AppRiskDbManager.getInstance().handler.post(new NorvaVikSaveTask(this, MTDRiskDB.getInstance(), (ArrayList) callbackBean.results));
        }
    }
}
