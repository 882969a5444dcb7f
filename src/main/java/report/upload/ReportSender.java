/*
 * Entry point for HTTP reports: send builds a NetRequest, stores it as a ReportEntity and uploads
 * it off the calling thread. Headers are copied into the entity as JSON so that ReportQueryEmitter
 * can rebuild the request later. On the io scheduler, ReportInsertEmitter inserts the row and
 * posts it. ReportRecordConsumer then deletes the row on success, and ReportErrorConsumer marks it
 * with status 1 on failure, leaving it for a resend.
 */
package report.upload;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.encrypt.NetRequest;
import app.encrypt.RequestDispatcher;
import app.report.db.ReportEntity;

/**
 * @Description:统一http上报
 */
public class ReportSender {

    public static final int DEFAULT_STATUS = 0;

    static {
        // Touches RequestDispatcher so it is initialised together with this class
        AtomicInteger counter = RequestDispatcher.requestSeq;
    }

    public static void send(Context context, String businessId, List<String> urls, Map<String, String> headersMap, String jsonString) {
        final NetRequest netRequest = new NetRequest();
        netRequest.putParams(headersMap);
        netRequest.urls = urls;
        netRequest.host = businessId;
        netRequest.sign = jsonString;

        // Only the application context is kept by the emitter and the consumers that outlive this
        // call; context must not be null.
        context = context.getApplicationContext();
        String headerJson = "";
        // Empty keys or values are skipped, so params {a=1, b=""} give {"a":"1"}; with no params,
        // headerJson stays empty, which ReportQueryEmitter reads as no headers.
        if (netRequest.params != null && netRequest.params.size() > 0) {
            Set<String> keySets = netRequest.params.keySet();
            if (keySets != null && keySets.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    for (String key : keySets) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        String value = netRequest.params.get(key);
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        jsonObject.put(key, value);
                    }
                } catch (Throwable e) {
                }
                headerJson = jsonObject.toString();
            }
        }

        final ReportEntity reportEntity = new ReportEntity(netRequest.host, netRequest.urls, headerJson, netRequest.sign);
        io.reactivex.Observable observable = io.reactivex.Observable.create(new ReportInsertEmitter(netRequest, reportEntity, context));
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        observable.subscribeOn(scheduler).observeOn(scheduler).subscribe(new ReportRecordConsumer(netRequest, businessId, context, reportEntity), new ReportErrorConsumer(netRequest, businessId, reportEntity, context));
    }

}
