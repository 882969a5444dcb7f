/*
 * Handles a failed upload from ReportSender by setting the entity's status to 1 and updating its
 * row inside a transaction. This keeps the row in report_table for a later resend by
 * ReportQueryEmitter, which deletes only rows with status 0.
 */
package report.upload;

import android.content.Context;

import com.tencent.report.db.ReportDataBase;

import app.encrypt.NetRequest;
import app.report.db.ReportDaoImpl;
import app.report.db.ReportEntity;

public final class ReportErrorConsumer implements io.reactivex.functions.Consumer {
    public final ReportEntity reportEntity;
    public final Context context;

    public ReportErrorConsumer(NetRequest request, String businessId, ReportEntity reportEntity, Context context) {
        this.reportEntity = reportEntity;
        this.context = context;
    }

    @Override
    public final void accept(Object value) throws Exception {
        Throwable error = (Throwable) value;
        this.reportEntity.status = 1;
        ReportDaoImpl reportDao = (ReportDaoImpl) ReportDataBase.getInstance(this.context).reportDao();
        reportDao.database.assertNotSuspendingTransaction();
        reportDao.database.beginTransaction();
        try {
            reportDao.updateAdapter.handle(this.reportEntity);
            // Without this call, endTransaction rolls the update back.
            reportDao.database.setTransactionSuccessful();
        } finally {
            reportDao.database.endTransaction();
        }
    }
}
