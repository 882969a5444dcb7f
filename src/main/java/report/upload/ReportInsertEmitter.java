/*
 * Persists a report before sending it, so an upload that fails can be retried later from the
 * database. subscribe inserts the entity in a transaction, copies the generated id back onto it,
 * then posts the request synchronously. Success emits the entity and completes, after which
 * ReportSender's consumer deletes the row; a false result or a thrown error goes to onError, which
 * marks the row with status 1.
 */
package report.upload;

import android.content.Context;

import com.tencent.report.db.ReportDataBase;

import app.encrypt.NetRequest;
import app.encrypt.RequestDispatcher;
import app.report.db.ReportDaoImpl;
import app.report.db.ReportEntity;

public final class ReportInsertEmitter implements io.reactivex.ObservableOnSubscribe<Object> {
    public final NetRequest netRequest;
    public final ReportEntity reportEntity;
    public final Context context;

    public ReportInsertEmitter(NetRequest netRequest, ReportEntity reportEntity, Context context) {
        this.netRequest = netRequest;
        this.reportEntity = reportEntity;
        this.context = context;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<Object> emitter) throws Exception {
        ReportDaoImpl reportDao = (ReportDaoImpl) ReportDataBase.getInstance(this.context).reportDao();
        reportDao.database.assertNotSuspendingTransaction();
        reportDao.database.beginTransaction();
        long insertedId;
        try {
            insertedId = reportDao.insertionAdapter.insertAndReturnId(this.reportEntity);
            reportDao.database.setTransactionSuccessful();
        } finally {
            reportDao.database.endTransaction();
        }
        // The insert returns the new row id; copying it onto the entity lets the later delete or
        // update, which receive this same object, match the stored row.
        if (insertedId != this.reportEntity.id) {
            this.reportEntity.id = insertedId;
        }

        try {
            boolean success = RequestDispatcher.postJsonSync(this.netRequest);
            if (success) {
                this.reportEntity.status = 0;
                emitter.onNext((Object) this.reportEntity);
                emitter.onComplete();
            } else {
                emitter.onError(
                        (Throwable) (new Throwable("上报失败，看log 知道什么原因 业务ID"))
                );
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }

    }
}
