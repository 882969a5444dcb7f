/*
 * When a non-null scan result has retCode 0, posts a SystemRiskSaveTask with its result list,
 * possibly null, to the risk database manager's handler; other results cause no work and nothing
 * is logged.
 */
package risk.scan;

import com.tencent.temm.mtd.database.MTDRiskDB;
import app.risk.db.AppRiskDbManager;
import app.scan3.ResultListener;
import app.scan3.Scanner;

import java.util.List;

public class SystemScanFinishCallback implements ResultListener {

    @Override
    public void onResult(Scanner.ScanResult callbackBean) {
        if (callbackBean == null) {
            return;
        }

        if (callbackBean.retCode == 0) {
            List results = callbackBean.results;

            AppRiskDbManager appRiskDbManager = AppRiskDbManager.getInstance();
            appRiskDbManager.handler.post(new SystemRiskSaveTask(this,MTDRiskDB.getInstance(),results));
        }
    }
}
