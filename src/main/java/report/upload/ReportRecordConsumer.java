/*
 * Deletes the stored row for a report once ReportInsertEmitter emits, which happens only after a
 * successful post. It deletes the entity given at construction, which carries the id set by the
 * insert, not the emitted value.
 */
package report.upload;

import android.content.Context;

import com.tencent.report.db.ReportDataBase;

import app.encrypt.NetRequest;
import app.report.db.ReportEntity;

public final class ReportRecordConsumer implements io.reactivex.functions.Consumer<Object> {
    public final Context context;
    public final ReportEntity reportEntity;

    public ReportRecordConsumer(NetRequest request, String businessId, Context context, ReportEntity reportEntity) {
        this.context = context;
        this.reportEntity = reportEntity;
    }

    @Override
    public final void accept(Object value) {
        // Upload succeeded: the stored record is no longer needed
        ReportDataBase.getInstance(this.context).reportDao().delete(this.reportEntity);
    }
}
