/*
 * Checks whether the JVM's HTTP proxy system properties are set. If both host and port are
 * present, it sets result codes 18 and 8; it reports through finish in every case.
 */
package app.mivelin;

import android.text.TextUtils;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.check.CheckTask;

/**
 * Built with a risk type and the name HttpProxy, which also serves as the log tag.
 */
public class HttpProxyCheckTask extends CheckTask {
    public HttpProxyCheckTask(int riskType) {
        super(riskType, "HttpProxy");
    }
    @Override
    public boolean doCheck() {

        boolean httpProxyResult = false;
        // If reading the properties fails, the result stays false and the task reports no proxy.
        try {
            // Only the plain HTTP properties are read; the https.proxyHost and https.proxyPort
            // properties are not checked.
            String httpHost = System.getProperties().getProperty("http.proxyHost");
            String httpPort = System.getProperties().getProperty("http.proxyPort");
            AppLogger.info(name, "host = " + httpHost + ", port = " + httpPort);
            // A proxy counts only when both host and port are set. A host with no port is treated
            // as no proxy.
            if (!TextUtils.isEmpty(httpHost) && !TextUtils.isEmpty(httpPort)) {
                httpProxyResult = true;
            }
        } catch (Exception e) {
        }

        TextBuilders.logConcatBoolean("doScan isHttpProxy = ", httpProxyResult, name);
        if (httpProxyResult) {
            // Without a proxy, resultCode and resultState keep whatever CheckTask set.
            resultCode = 18;
            resultState = 8;
        }
        // The result is reported whether or not a proxy was found, and doCheck always returns true.
        finish();
        return true;

    }
}
