/*
 * Opens the app risk page under Robolectric and, through scan, waits until its adapter shows the
 * detail header. It then checks the page that a failed scan leaves: no risks, a safe row and the
 * scanning layout hidden. The one test first runs with no network and no private server. It then
 * points the scan service's whitelist at a local HTTP server that reads each request whole and
 * answers with Code 1. The server must see exactly one POST to the proxy path, and the page must
 * still end with no risks.
 */
package com.tencent.temm.mtd.ui.app;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRiskActivityTest {

    static AppRiskActivity scan() throws Exception {
        // setup() drives the activity to resumed, which starts the scan; the result comes later,
        // so the wait polls until the first item is the header.
        final AppRiskActivity page = Robolectric.buildActivity(AppRiskActivity.class).setup().get();
        until(() -> page.adapter.items != null && page.adapter.items.size() > 0
                && page.adapter.items.get(0) instanceof DetailHeaderItem);
        return page;
    }

    static void assertFailedScanShowsNoRisk(AppRiskActivity page) {
        // Exactly two items, the header with zero risks and the safe row, with nothing between
        // them.
        assertEquals(2, page.adapter.items.size());
        assertEquals(0, ((DetailHeaderItem) page.adapter.items.get(0)).riskCount);
        assertTrue(page.adapter.items.get(1) instanceof AppSafeItem);
        assertEquals(View.GONE, page.scanningLayout.getVisibility());
    }

    @Test
    public void privateProxyIsAskedFirstAndWithoutNetworkThePageShowsNoRisk() throws Exception {
        shadowOf(ContextHolder.application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // no private server: the public one is tried, and without a network the scan fails
        assertFailedScanShowsNoRisk(scan());

        // a private server that has no engine behind it: the public one is tried after it
        final List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free loopback port; the real port is read back with
        // getAddress() when the whitelist entry is built.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        proxy.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read(new byte[4096]) > 0) {
                    // the request is read whole before the answer
                }
            }
            // A 200 reply whose JSON Code is 1; the page still ends with no risk rows after this
            // answer.
            byte[] reply = "{\"Code\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Passing the exact byte count sends the body with a fixed length rather than chunked,
            // matching the single write below.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        proxy.start();
        try {
            IMTDScanService service = ServiceManager.with(ContextHolder.application).getService(IMTDScanService.class);
            // The whitelist entry is the local server's base address, and the scan posts to the
            // proxy path under it.
            service.setWhitelist(Collections.singletonList("http://127.0.0.1:" + proxy.getAddress().getPort()));
            assertFailedScanShowsNoRisk(scan());
            // Exactly one request reached the server, so one scan asks the private server once,
            // with no retry.
            assertEquals(Collections.singletonList("POST /api/public/mtd_proxy/GetResponse"), asked);
        } finally {
            // Stopped with no delay inside finally, so the port is freed even when an assertion
            // fails.
            proxy.stop(0);
        }
    }
}
