/*
 * Builds and sends the 40006003 GET request once a GUID is available. The constructor captures the
 * NgnService, the server host and port, the mid and the result callback. GuidManager later calls
 * onResult with the GUID, which is placed with the mid into the query string.
 * NgnService.sendGetRequest then dispatches the request without the SPA key flag.
 */
package app.companyconfig;

import java.util.ArrayList;
import java.util.List;

import app.auth2.GuidManager;
import app.log.AppLogger;

/**
 * 请求6003全局配置
 */
public class CompanyConfigRequest implements GuidManager.GuidCallback {
    public final NgnService service;
    public final String host;
    public final int port;
    public final String mid;
    public final NgnService.ResultCallback callback;

    public CompanyConfigRequest(NgnService ngnService,
                         String host, int port,
                         String mid, NgnService.ResultCallback callback) {
        this.service = ngnService;
        this.host = host;
        this.port = port;
        this.mid = mid;
        this.callback = callback;
    }

    @Override
    public void onResult(String guid) {
        AppLogger.info("Main_NetworkService", "6003全局配置, requestCompanyConfigByIP 获取GUID结束 [" + guid + "]");

        // Only the port and mid fields feed the URL and request; the GUID comes solely from the
        // callback argument.
        String ipPort = host;
        int port = this.port;
        String mid = this.mid;

        int command = 40006003;
        String methodPath = String.format("/cmd.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", command, guid, mid).trim();
        String url = (ipPort.startsWith("http") ? ipPort + ":" + port : "https://" + ipPort + ":" + port) + methodPath;

        List<String> urlList = new ArrayList<>();
        urlList.add(url);
        AppLogger.info("Main_NetworkService", "6003全局配置, requestCompanyConfigByIP 请求url = " + urlList);
        service.sendGetRequest(urlList, this.mid, false, callback);
    }
}
