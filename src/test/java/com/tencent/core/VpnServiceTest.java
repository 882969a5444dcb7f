/*
 * Robolectric tests of VpnService in which shadows replace the native tunnel engine and the
 * platform tun builder, and record each call in static lists. The first test follows consent.
 * While consent is still needed the service starts VpnRequest and settles in Stopped. A refused
 * answer then leaves Failed as the last state heard, and a granted one starts VpnService again.
 * The second test starts NGNCore with two routes and checks what reached the builder and the
 * engine, that policies pass through, and that stopping stops the engine and closes the tun
 * descriptor. waitFor polls the service's state controller while draining the main looper.
 */
package com.tencent.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ngn.NGNConfig;
import com.tencent.ngn.NGNCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vpn.Vpn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VpnServiceTest.ShadowVpn.class, VpnServiceTest.ShadowBuilder.class})
public class VpnServiceTest {
    /** The native tunnel engine (Go library, not loaded here): answers its address and records calls. */
    @Implements(Vpn.class)
    public static class ShadowVpn {
        /**
         * Static and shared by both tests, and nothing here clears it, so the route test clears it
         * before asserting on it.
         */
        public static final List<String> calls = new ArrayList<>();

        @Implementation protected static String getAddress() { return "10.8.0.2"; }
        @Implementation protected static long getMTU() { return 1400; }
        @Implementation protected static String getVIP() { return "198.18.0.0/15"; }
        @Implementation protected static String defaultDNS() { return "10.8.0.1"; }
        @Implementation protected static int setup(bridge.AndroidCallBack cb) { calls.add("setup"); return 0; }
        @Implementation protected static void setPolicies(String p) { calls.add("setPolicies " + p); }
        @Implementation protected static void setDNSUpStreamServer(String s) { calls.add("dns " + s); }
        @Implementation protected static void stop() { calls.add("stop"); }
        @Implementation protected static boolean start(long fd) { calls.add("start"); return true; }
    }

    /** The platform's tun builder (its address checks need Android's libcore): records what is added. */
    @Implements(android.net.VpnService.Builder.class)
    public static class ShadowBuilder {
        /**
         * Holds 'address a/p' for addresses, 'a/p' for routes, 'dns a' for DNS servers and
         * 'closed' once the tun descriptor is closed; it is static like calls, so the route test
         * clears it first.
         */
        public static final List<String> added = new ArrayList<>();
        /**
         * Returned from each add method so the service's chained builder calls keep working.
         */
        @RealObject android.net.VpnService.Builder real;

        @Implementation protected android.net.VpnService.Builder addAddress(String a, int p) { added.add("address " + a + "/" + p); return real; }
        @Implementation protected android.net.VpnService.Builder addRoute(String a, int p) { added.add(a + "/" + p); return real; }
        @Implementation protected android.net.VpnService.Builder addDnsServer(String a) { added.add("dns " + a); return real; }
        /**
         * Wraps a read-write descriptor on a fresh temp file, so a real descriptor exists without
         * any tun device.
         */
        @Implementation protected ParcelFileDescriptor establish() throws IOException {
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(File.createTempFile("tun", null),
                    ParcelFileDescriptor.MODE_READ_WRITE)) {
                // A fixed fd and a close that only records itself, which is how the route test
                // sees that stopping closed the tun.
                @Override public int getFd() { return 7; }
                @Override public void close() { added.add("closed"); }
            };
        }
    }

    // Polls at most 2000 times 10 ms apart, about 20 seconds, and idles the main looper each round
    // because the state change arrives through it; a last idle and the assert then report the
    // state actually reached if it never matched.
    static void waitFor(VpnService s, NGNCore.State state) {
        for (int i = 0; i < 2000 && s.stateController.state != state; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(state, s.stateController.state);
    }

    @Test
    public void consentRefusedFailsGrantedStartsTheService() {
        List<NGNCore.State> heard = new ArrayList<>();
        NGNCore.init(RuntimeEnvironment.getApplication());
        NGNCore.registerStateListener(heard::add);
        // A non-null prepare result means consent is still needed, so the service must ask through
        // VpnRequest instead of building the tunnel.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        VpnService s = Robolectric.buildService(VpnService.class).create().startCommand(0, 1).get();
        Intent ask = shadowOf(s).getNextStartedActivity();
        assertEquals(VpnRequest.class.getName(), ask.getComponent().getClassName());
        waitFor(s, NGNCore.State.Stopped);

        VpnRequest page = Robolectric.buildActivity(VpnRequest.class, ask).setup().get();
        Intent consent = shadowOf(page).getNextStartedActivityForResult().intent;
        // A cancelled consent must finish the page and make Failed the last state the listener
        // heard.
        shadowOf(page).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
        assertEquals(NGNCore.State.Failed, heard.get(heard.size() - 1));

        page = Robolectric.buildActivity(VpnRequest.class, ask).setup().get();
        consent = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(consent, Activity.RESULT_OK, null);
        List<String> started = new ArrayList<>();
        // Drains every queued service start, since other starts may come before it, and checks
        // with contains so their order does not matter.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(VpnService.class.getName()));
    }

    @Test
    public void tunnelRoutesPoliciesAndClose() {
        ShadowVpn.calls.clear();
        ShadowBuilder.added.clear();
        NGNCore.init(RuntimeEnvironment.getApplication());
        // Stopping first means the start below begins from a stopped engine whatever ran earlier
        // in this process.
        NGNCore.stop();
        // The bare address must come back as a /32 host route and the CIDR route unchanged, next
        // to the engine's /32 address and its VIP range from ShadowVpn.
        NGNCore.start(new NGNConfig().addRoute("10.1.2.3").addRoute("172.16.0.0/12"), null);
        List<NGNCore.State> heard = new ArrayList<>();
        NGNCore.registerStateListener(heard::add);
        // A null prepare result means consent was given, so the service goes straight to building
        // the tunnel.
        ShadowVpnService.setPrepareResult(null);
        VpnService s = Robolectric.buildService(VpnService.class).create().startCommand(0, 1).get();
        waitFor(s, NGNCore.State.Connected);
        assertEquals(NGNCore.State.Connected, heard.get(heard.size() - 1));
        assertTrue(ShadowBuilder.added.toString(), ShadowBuilder.added.containsAll(Arrays.asList(
                "address 10.8.0.2/32", "10.1.2.3/32", "172.16.0.0/12", "198.18.0.0/15")));
        // the upstream DNS: the network's servers (none on this host), then the engine's own
        assertTrue(ShadowVpn.calls.toString(), ShadowVpn.calls.stream().anyMatch(c -> c.startsWith("dns ") && c.endsWith("10.8.0.1")));

        NGNCore.setPolicies("[{\"proxies\":[\"direct\"]}]");
        // The idle lets posted work run before the check that the policy JSON reached the engine
        // unchanged.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowVpn.calls.contains("setPolicies [{\"proxies\":[\"direct\"]}]"));
        NGNCore.stop();
        waitFor(s, NGNCore.State.Stopped);
        assertTrue(ShadowVpn.calls.contains("stop"));
        assertTrue(ShadowBuilder.added.contains("closed"));
        assertEquals(NGNCore.State.Stopped, heard.get(heard.size() - 1));
    }
}
