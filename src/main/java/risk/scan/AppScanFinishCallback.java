/*
 * Hands a finished app scan to the database thread: a non-null result with retCode 0 posts an
 * AppScanFinishTask with its result list, and anything else is only logged.
 */
package risk.scan;

import com.tencent.temm.mtd.database.MTDRiskDB;
import app.log.AppLogger;
import app.risk.db.AppRiskDbManager;
import app.scan3.ResultListener;
import app.scan3.Scanner;

public class AppScanFinishCallback implements ResultListener {
    @Override
    public void onResult(Scanner.ScanResult callbackBean) {

        AppLogger.debug("MTD.AppRealFinishCallba", "onFinish() called with: callbackBean = [" + callbackBean + "]");
        if (callbackBean == null) {
            return;
        }

        if (callbackBean.retCode == 0) {
            // The results list may be null, and the task then only clears the stored app risks.
            AppRiskDbManager.getInstance().handler.post(new AppScanFinishTask(this, MTDRiskDB.getInstance(), callbackBean.results));
        }
    }
}
