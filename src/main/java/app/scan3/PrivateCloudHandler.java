/*
 * Runs the private-cloud leg of a cloud scan for one CloudScanner task and reports outcomes
 * through that task's handler. onClientDataReceived posts the request bytes, base64-encoded inside
 * JSON, to proxy URLs built from the scan service's whitelist. If there is no URL, the listener
 * reports an error, or the reply is unusable, it asks CloudScanner for the public server instead.
 * Either way, the bytes it ends up with go to CloudScanner.doRespData. onRespDataParsed filters a
 * parsed RiskInfoList. Every outcome is posted as message 2, with -1 marking failure and 0
 * success.
 */
package app.scan3;

import app.core2.JsonUtils;
import app.codec.Base64Util;
import app.encrypt.HttpMethod;
import app.encrypt.NetRequest;
import app.encrypt.RequestDispatcher;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.net.callback.Listener;
import app.scan.item.ScanResult2;
import app.scan.model2.AppRiskInfo;
import app.scan.model2.RiskInfoList;
import app.scan.model2.ScanCallbackHolder;
import app.util2.AppUtils;

import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateCloudHandler implements ScanCallbackHolder.ScanCallback {

    /**
     * Supplies the log tag and the handler that receives every result message.
     */
    public final CloudScanner task;
    
    public PrivateCloudHandler(CloudScanner task) {
        this.task = task;
    }
    
    public void onClientDataReceived(int errCode, byte[] bytes) {
        TextBuilders.logConcatInt("onReceiveClientReqData, errCode: ", errCode, task.tag);
        // A nonzero code ends the scan at once with an empty failure result, and no request is
        // sent.
        if (errCode != 0) {
            AppLogger.warn(task.tag, "Wup获取云查请求数据异常");
            task.handler.obtainMessage(2,
                            new Scanner.ScanResult(1, -1, -1, new ArrayList<>(0)))
                    .sendToTarget();
            return;
        }
        // Both callbacks end in CloudScanner.doRespData, and the public server serves as the
        // fallback source of reply bytes.
        Listener listener = new Listener() {
            @Override
            public void onValue(Object response) {
                AppLogger.info(task.tag, TextBuilders.newBuilder("sendDataToScanPrivateServer.onSuccess, retResult: ").append(JsonUtils.toJson(response)).toString());
                boolean needRequestByPublicServer = false;
                byte[] wupData = null;
                try {
                    // The reply is nested: the outer Code must be 0, and its Data is a JSON string
                    // whose StatusCode must be 200. That inner Data holds the base64 scan reply.
                    // Any other shape, or a parse error, triggers the public-server fallback.
                    JSONObject jsObj = new JSONObject((String)response);
                    int reportStatusCode = jsObj.optInt("Code", -1);
                    if (0 != reportStatusCode) {
                        needRequestByPublicServer = true;
                    }
                    else {
                        String jsStr = jsObj.optString("Data", "");
                        if (AppUtils.isNull(jsStr)) {
                            needRequestByPublicServer = true;
                        }
                        else {
                            jsObj = new JSONObject(jsStr);
                            if (200 != jsObj.optInt("StatusCode", 0))
                                needRequestByPublicServer = true;
                            else {
                                String dataStr = jsObj.optString("Data");
                                // An empty inner Data leaves wupData null without any fallback, so
                                // doRespData receives null.
                                if (!AppUtils.isNull(dataStr)) {
                                    wupData = Base64Util.decode(dataStr, 2);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    needRequestByPublicServer = true;
                }
                TextBuilders.logConcatBoolean("sendDataToScanPrivateServer.onSuccess, needRequestByPublicServer: ", needRequestByPublicServer, task.tag);
                // The public server is sent the same original request bytes.
                if (needRequestByPublicServer) {
                    wupData = CloudScanner.sendDataToScanPublicServer(task, bytes);
                }
                CloudScanner.doRespData(task, wupData);
            }

            @Override
            public void onMessage(String error) {
                TextBuilders.logConcatTwo("sendDataToScanPrivateServer.onFail: ", error, task.tag);
                byte[] wupData = CloudScanner.sendDataToScanPublicServer(task, bytes);
                CloudScanner.doRespData(task, wupData);
            }
        };
                                
        String api = "/api/public/mtd_proxy/GetResponse";
        AppLogger.info(task.tag, "genURLList: api =" + api);

        ArrayList<String> urlList = new ArrayList<>();

        IMTDScanService tmdService = ServiceManager.with(ContextHolder.context).getService(IMTDScanService.class);
        List<String> whitelist = tmdService.getWhitelist();
        
        if (AppUtils.isNullOrEmptyCollection(whitelist))
            AppLogger.info(task.tag, "私有云查请求地址为空");
        else {
            // The API path is appended to each whitelist base, and a URL already in the list is
            // not added again.
            for (String urlBase: whitelist) {
                String url = TextBuilders.concatTwo(urlBase, api);
                if (!urlList.contains(url)) {
                    urlList.add(url);
                    TextBuilders.logConcatTwo("genURLList, 私有云查请求地址：", url, task.tag);
                }
            }
        }
        
        // With no URL, the listener's failure path runs synchronously and goes straight to the
        // public server.
        if (AppUtils.isNullOrEmptyCollection(urlList))
            listener.onMessage("sendDataToScanPrivateServer.requestUrlList is empty.");
        else {
            AppLogger.info(task.tag, "sendDataToScanPrivateServer.urlList not empty.");

            NetRequest request = new NetRequest();
            request.method = HttpMethod.POST_JSON;
            request.host = String.valueOf(1001);
            request.urls = urlList;

            String jsApp = "";
            // The body travels in sign as a JSON object holding a fixed URL and the base64-encoded
            // request bytes; if building it throws, sign stays empty and the request is still
            // sent.
            try {
                JSONObject app = new JSONObject();
                app.put("URL", "https://cloudscan.example?mc=2");
                app.put("EncodedBytes", Base64Util.encode(bytes, 2));
                jsApp = app.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.sign = jsApp;

            request.method = HttpMethod.POST_JSON;
                
            RequestDispatcher.requestNow(request, listener);
        }
    }

    public void onRespDataParsed(int errCode, RiskInfoList riskInfoList) {
        
        // A null list counts as a parse failure and is reported with the same empty failure
        // result.
        if (riskInfoList == null) {
            AppLogger.warn(task.tag, "wup解析云查返回数据异常");
            task.handler.obtainMessage(2,
                            new Scanner.ScanResult(1, -1, -1, new ArrayList<>(0)))
                    .sendToTarget();
            return;
        }
        
        List<AppRiskInfo> riskInfos = riskInfoList.riskList;
        AppLogger.info(task.tag, "wup onRespDataParse, errCode: " + errCode + ", riskInfo: " + riskInfos);
        // riskInfos has already been logged, but a nonzero errCode still discards it.
        if (errCode != 0) {
            AppLogger.warn(task.tag, "wup解析云查返回错误码：" + errCode);
            task.handler.obtainMessage(2,
                            new Scanner.ScanResult(1, -1, -1, new ArrayList<>(0)))
                    .sendToTarget();
            return;
        }

        List<ScanResult2<AppRiskInfo>> infos = new ArrayList<>();

        // Every entry is wrapped with type 1 before filtering.
        for (AppRiskInfo riskInfo : riskInfos) {
            infos.add(new ScanResult2<>(1, riskInfo));
        }

        // 去掉无风险的条目，同时求出最高风险等级
        int maxLevel = 0;
        // Removing through the iterator filters the list in place without a
        // ConcurrentModificationException; entries at levels 0, 2 and 3 leave two entries and
        // maxLevel 3.
        Iterator<ScanResult2<AppRiskInfo>> iterator = infos.iterator();
        while (iterator.hasNext()) {
            ScanResult2<AppRiskInfo> item = iterator.next();
            if (item != null && item.riskDetail != null) {
                AppRiskInfo riskInfo = item.riskDetail;
                // Entries without a report are dropped too, because getRiskLevel would otherwise
                // dereference null.
                if (riskInfo.scanResultEntity != null && riskInfo.getRiskLevel() > 0) {
                    if (riskInfo.getRiskLevel() > maxLevel) {
                        maxLevel = riskInfo.getRiskLevel();
                    }
                    continue;
                }
            }
            iterator.remove();
        }
        // Status 0 marks success even when the filtered list is empty, in which case maxLevel
        // stays 0.
        task.handler.obtainMessage(2, new Scanner.ScanResult(1, 0, maxLevel, infos)).sendToTarget();
    }
}
