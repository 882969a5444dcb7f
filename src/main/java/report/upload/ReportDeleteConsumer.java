/*
 * RxJava Consumer that deletes each received report row through the DAO of
 * ReportDataBase.getInstance, looked up with the held context on every call.
 */
package report.upload;

import android.content.Context;

import com.tencent.report.db.ReportDataBase;

import app.report.db.ReportEntity;

/**
 * Deletes each entity it receives. The value must be a ReportEntity or the cast throws.
 */
public final class ReportDeleteConsumer implements io.reactivex.functions.Consumer {
    public final Context context;

    public ReportDeleteConsumer(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Object value) throws Exception {
        ReportEntity reportEntity = (ReportEntity) value;
        // Exceptions from the delete leave accept and reach RxJava's error handling for the
        // stream.
        ReportDataBase.getInstance(this.context).reportDao().delete(reportEntity);
    }
}
