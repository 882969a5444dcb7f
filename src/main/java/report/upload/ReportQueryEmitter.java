/*
 * Resends reports left in report_table by earlier failed uploads. subscribe reads every row into
 * ReportEntity objects, closing the cursor and releasing the query before any network work. It
 * then handles each entity in turn: rows with status 0 are deleted, and the rest are rebuilt into
 * a NetRequest and posted synchronously. Entities whose post returns true are emitted to the
 * subscriber without being deleted here, while failed or throwing posts are skipped silently. The
 * stream completes after the last row, or at once when the table is empty.
 */
package report.upload;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.tencent.report.db.ReportDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.encrypt.NetRequest;
import app.encrypt.RequestDispatcher;
import app.report.db.ReportDaoImpl;
import app.report.db.ReportEntity;

public final class ReportQueryEmitter implements io.reactivex.ObservableOnSubscribe<ReportEntity> {
    public final Context context;

    public ReportQueryEmitter(Context context) {
        this.context = context;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<ReportEntity> emitter) throws Exception {
        ReportDaoImpl reportDao = (ReportDaoImpl) ReportDataBase.getInstance(this.context).reportDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM report_table", 0);
        reportDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(reportDao.database, query, false);
        ArrayList<ReportEntity> entities;
        try {
            // Each lookup throws if its column is missing, so a schema change fails the whole
            // subscribe before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
            int reportUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reportUrl");
            int reportJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reportJson");
            int headerJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mHeaderJson");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int businessIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "businessId");
            entities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ReportEntity entity = new ReportEntity();
                entity.id = cursor.getLong(idIndex);
                entity.reportUrl = cursor.getString(reportUrlIndex);
                entity.reportJson = cursor.getString(reportJsonIndex);
                entity.mHeaderJson = cursor.getString(headerJsonIndex);
                entity.status = cursor.getInt(statusIndex);
                entity.businessId = cursor.getString(businessIdIndex);
                entities.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        if (entities.size() <= 0) {
            emitter.onComplete();
            return;
        }
        // Posts run one after another on the subscribing thread, so the whole pass takes as long
        // as all the uploads together.
        for (ReportEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            // Already reported successfully: just drop the record
            if (entity.status == 0) {
                ReportDataBase.getInstance(this.context).reportDao().delete(entity);
                continue;
            }
            NetRequest request = new NetRequest();
            String reportUrl = entity.reportUrl;
            HashMap<String, String> headers = null;
            ArrayList<String> urls;
            // reportUrl holds the URLs comma-joined; splitting drops empty pieces, so "a,,b"
            // yields [a, b], and an empty field leaves urls null.
            if (TextUtils.isEmpty(reportUrl)) {
                urls = null;
            } else {
                urls = new ArrayList<>();
                for (String url : reportUrl.split(",")) {
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            }
            request.urls = urls;
            // Mirrors ReportSender, which sets host from the business id and sign from the JSON
            // body.
            request.host = entity.businessId;
            request.sign = entity.reportJson;
            // Only non-empty keys and values are kept; a parse error keeps whatever pairs were
            // added before it, and a blank field leaves headers null for putParams.
            if (!TextUtils.isEmpty(entity.mHeaderJson)) {
                headers = new HashMap<>();
                try {
                    JSONObject headerObject = new JSONObject(entity.mHeaderJson);
                    Iterator<String> keys = headerObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = headerObject.getString(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            headers.put(key, value);
                        }
                    }
                } catch (Throwable e) {
                }
            }
            request.putParams(headers);
            try {
                // A false result or an exception leaves the row untouched, so it is tried again on
                // the next subscribe.
                if (RequestDispatcher.postJsonSync(request)) {
                    emitter.onNext(entity);
                }
            } catch (Throwable e) {
            }
        }
        emitter.onComplete();
    }

}
