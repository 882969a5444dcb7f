/*
 * Runs the VPN tunnel for the native Vpn engine and exposes its lifecycle through the
 * LogHub.Interface hooks that the state holder drives. onStartCommand checks the VPN permission:
 * if it is missing, it opens VpnRequest and shuts down; if it is granted and the state is Stopped,
 * it registers the close and policy receiver, moves to Connecting and launches the start job on
 * the IO dispatcher. setupTunnel gives the engine its context, network listener, policies and IPv6
 * flag, and startVpn builds the TUN interface from AppState.config, with engine defaults.
 * tunDescriptor, tunnelActive, underlyingNetwork and clientIpHolder hold the state that startVpn,
 * stopVpn and the network callback share.
 */
package com.tencent.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Network;
import android.os.ParcelFileDescriptor;

import androidx.annotation.RequiresApi;

import app.vpn.VpnCallback;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import com.tencent.ngn.NGNConfig;
import com.tencent.ngn.NGNCore;

import go.Seq;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;

import app.core.AppScope;
import app.core.DefaultNetworkListener;
import app.core.NetworkUtils;
import app.core.RegisterListenerContinuation;
import app.core.UnregisterListenerContinuation;

import app.net.AddressResolver;
import app.net.IpPrefix;

import app.state.AppState;

import app.vpn.service.LogHub;
import app.vpn.service.StartCommandContinuation;
import app.vpn.service.StopRunnerContinuation;
import app.vpn.service.UpdateDnsContinuation;

import app.util2.AppUtils;

import vpn.Vpn;

@RequiresApi(21)
public final class VpnService extends android.net.VpnService implements LogHub.Interface {
    /**
     * Handed to Vpn.setup; the network callback writes the resolved client address into its
     * outboundIp.
     */
    public final VpnCallback clientIpHolder = new VpnCallback(this);
    /**
     * Holds the lifecycle state, broadcast receiver and start job; onStartCommand and shutdown
     * read its state to decide whether to act.
     */
    public final LogHub.VpnStateHolder stateController = new LogHub.VpnStateHolder(this);
    /**
     * Set by startVpn once the interface is established, and closed and cleared by stopVpn.
     */
    public ParcelFileDescriptor tunDescriptor;
    /**
     * Lets onNetworkChanged call setUnderlyingNetworks only while an interface exists; before
     * that, a network change is only recorded.
     */
    public boolean tunnelActive;
    public Network underlyingNetwork;

    @Override // LogHub.Interface
    public Object startVpn(Continuation<? super Boolean> continuation) {
        try {
            Builder builder = new Builder();
            NetworkUtils networkUtils = NetworkUtils.instance;
            AppState appState = AppState.instance;
            NGNConfig config = AppState.config;
            String sessionName = null;
            String configuredSession = config != null ? config.getSessionName$ngn_release() : null;
            // A null config or an empty session name falls back to "NGN".
            if (configuredSession == null || configuredSession.length() == 0) {
                sessionName = "NGN";
            } else {
                NGNConfig sessionConfig = AppState.config;
                if (sessionConfig != null) {
                    sessionName = sessionConfig.getSessionName$ngn_release();
                }
                // Fails only if AppState.config became null between the two reads.
                Intrinsics.checkNotNull(sessionName);
            }
            builder.setSession(sessionName);
            builder.setMtu((int) Vpn.getMTU());
            NGNConfig addressConfig = AppState.config;
            String configuredAddress = addressConfig != null ? addressConfig.getAddress$ngn_release() : null;
            String address = null;
            // With no configured address, the engine's own address is used.
            if (configuredAddress == null || configuredAddress.length() == 0) {
                address = Vpn.getAddress();
                Intrinsics.checkNotNullExpressionValue(address, "Vpn.getAddress()");
            } else {
                NGNConfig currentConfig = AppState.config;
                if (currentConfig != null) {
                    address = currentConfig.getAddress$ngn_release();
                }
                Intrinsics.checkNotNull(address);
            }
            builder.addAddress(address, 32);
            // A /32 route to the DNS server sends DNS queries into the tunnel, matching the DNS
            // server set next.
            builder.addRoute(NetworkUtils.getDns(), 32);
            builder.addDnsServer(NetworkUtils.getDns());
            // The descriptor passed to Vpn.start is in blocking mode.
            builder.setBlocking(true);
            NGNConfig cidrConfig = AppState.config;
            List<String> list = cidrConfig != null ? cidrConfig.getCidrs$ngn_release() : null;
            // Unlike the fields read above, the CIDR list has no fallback, so a null config or
            // null list throws here and aborts the start.
            Intrinsics.checkNotNull(list);
            if (!list.isEmpty()) {
                for (String cidr : list) {
                    // Entries with a slash are CIDR blocks, the rest single hosts.
                    if (StringsKt.indexOf(cidr, "/", 0, false) >= 0) {
                        // Entries that parsePrefix cannot read return null and add no route.
                        IpPrefix prefix = AddressResolver.instance.parsePrefix(cidr);
                        if (prefix != null) {
                            builder.addRoute(prefix.address, prefix.prefixLength);
                        }
                    } else {
                        builder.addRoute(cidr, InetAddress.getByName(cidr) instanceof Inet6Address ? 128 : 32);
                    }
                }
            }
            AddressResolver addressResolver = AddressResolver.instance;
            NetworkUtils networkUtils2 = NetworkUtils.instance;
            AppState appState2 = AppState.instance;
            NGNConfig fakeIpConfig = AppState.config;
            String configuredFakeIp = fakeIpConfig != null ? fakeIpConfig.getFakeIp$ngn_release() : null;
            String fakeIp = null;
            // The fake IP falls back to Vpn.getVIP() and is parsed as a prefix; if parsing fails,
            // no route is added for it.
            if (configuredFakeIp == null || configuredFakeIp.length() == 0) {
                fakeIp = Vpn.getVIP();
                Intrinsics.checkNotNullExpressionValue(fakeIp, "Vpn.getVIP()");
            } else {
                NGNConfig currentConfig = AppState.config;
                if (currentConfig != null) {
                    fakeIp = currentConfig.getFakeIp$ngn_release();
                }
                Intrinsics.checkNotNull(fakeIp);
            }
            IpPrefix fakeIpPrefix = addressResolver.parsePrefix(fakeIp);
            if (fakeIpPrefix != null) {
                builder.addRoute(fakeIpPrefix.address, fakeIpPrefix.prefixLength);
            }
            NGNConfig ipv6Config = AppState.config;
            // With IPv6 enabled, "0:0" is appended to the engine's virtual prefix to form a full
            // address for a /96 route; an empty prefix adds nothing.
            if (ipv6Config != null ? ipv6Config.getEnableIPv6$ngn_release() : false) {
                String virtualV6Prefix = Vpn.getVirtualV6Prefix();
                if (!(virtualV6Prefix == null || virtualV6Prefix.length() == 0)) {
                    builder.addRoute(virtualV6Prefix + "0:0", 96);
                }
            }
            // establish returns null when the app is not prepared for VPN or the permission was
            // revoked; checkNotNull then throws.
            ParcelFileDescriptor descriptor = builder.establish();
            Intrinsics.checkNotNull(descriptor);
            // Both fields are set before the engine starts, so a network change during the start
            // already reaches setUnderlyingNetworks.
            this.tunDescriptor = descriptor;
            this.tunnelActive = true;
            return Vpn.start(descriptor.getFd());
        } catch (Throwable thrown) {
            // The generic cast only satisfies the compiler; the original throwable propagates
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override // LogHub.Interface
    public Object stopVpn(Continuation<? super Unit> continuation) throws InterruptedException {
        // The engine is stopped before its descriptor is closed.
        Vpn.stop();
        ParcelFileDescriptor descriptor = this.tunDescriptor;
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
                // Closing the tunnel is best effort.
            }
        }
        // Clearing these stops the network callback from touching a closed interface, and lets a
        // later start build a fresh one.
        this.tunDescriptor = null;
        this.tunnelActive = false;
        DefaultNetworkListener networkMonitor = DefaultNetworkListener.INSTANCE;
        // Blocks until the network listener is unregistered.
        AppUtils.runBlockingCoroutine$default(null, new UnregisterListenerContinuation(this), 1, null);
        return Unit.INSTANCE;
    }

    @Override // LogHub.Interface
    public Object setupTunnel(Continuation<? super Integer> continuation) {
        try {
            // Gives the gomobile bridge the service context before any Vpn call.
            Seq.setContext(this);
            DefaultNetworkListener networkMonitor = DefaultNetworkListener.INSTANCE;
            Function2<Network, Boolean, Unit> listener = (network, available) -> onNetworkChanged(this, network, available);
            // Blocks until the listener is registered; each network change then goes to
            // onNetworkChanged.
            AppUtils.runBlockingCoroutine$default(null, new RegisterListenerContinuation(this, listener), 1, null);
            NetworkUtils networkUtils = NetworkUtils.instance;
            AppState appState = AppState.instance;
            // Policies are passed here even when null or empty, unlike updatePolicies, which skips
            // them.
            Vpn.setPolicies(AppState.policies);
            NGNConfig config = AppState.config;
            if (config != null ? config.getEnableIPv6$ngn_release() : false) {
                Vpn.v6Enable();
            }
            return new Integer(Vpn.setup(this.clientIpHolder));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Follows the underlying network and refreshes the client address and DNS for it.
    private static final Unit onNetworkChanged(VpnService vpnService, Network network, boolean available) {
        // A null network leaves the recorded network unchanged, but the address is still resolved
        // and the DNS update still runs with null.
        if (network != null) {
            vpnService.underlyingNetwork = network;
            if (vpnService.tunnelActive) {
                vpnService.setUnderlyingNetworks(new Network[]{network});
            }
        }
        VpnCallback vpnCallback = vpnService.clientIpHolder;
        AddressResolver addressResolver = AddressResolver.instance;
        Context context = AppState.instance.getContext();
        String address = Vpn.getAddress();
        Intrinsics.checkNotNullExpressionValue(address, "Vpn.getAddress()");
        // Resolves the engine address against the new network and stores the result as the
        // client's outbound IP.
        String resolvedIp = addressResolver.resolve(context, address, network);
        vpnCallback.outboundIp = resolvedIp;
        // Blocks until the DNS update for this network completes.
        AppUtils.runBlockingCoroutine$default(null, new UpdateDnsContinuation(vpnService, network), 1, null);
        return Unit.INSTANCE;
    }

    @Override // android.net.VpnService, android.app.Service
    public void onCreate() {
        super.onCreate();
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        shutdown();
    }

    @Override // android.net.VpnService
    public void onRevoke() {
        // A revoked permission takes the same shutdown path as destroying the service.
        shutdown();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null intent means the user has not granted VPN permission yet.
        if (android.net.VpnService.prepare(this) != null) {
            VpnRequest.Companion companion = VpnRequest.companion;
            Intent intent2 = new Intent(this, (Class<?>) VpnRequest.class);
            // NEW_TASK is required to start an activity from a service context.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);

            // Shuts the service down while the permission is being requested.
            @DebugMetadata(c = "com.tencent.core.VpnService$onStartCommand$1", f = "VpnService.kt", l = {}, m = "invokeSuspend")
            final class StartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
                public CoroutineScope scope;

                @Override
                public final Object invokeSuspend(Object result) {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    AppUtils.throwOnFailure(result);
                    VpnService.this.shutdown();
                    return Unit.INSTANCE;
                }

                public StartCoroutine(Continuation completion) {
                    super(2, completion);
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                    StartCoroutine coroutine = new StartCoroutine(completion);
                    coroutine.scope = (CoroutineScope) value;
                    return (Continuation<Unit>) (Continuation) coroutine;
                }

                @Override
                public final Object invoke(Object value, Object completion) {
                    return ((StartCoroutine) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                }
            }
            // Launched on GlobalScope; the shutdown runs apart from the activity that asks for
            // permission.
            AppUtils.launchCoroutine$default(GlobalScope.INSTANCE, null, null, new StartCoroutine(null), 3, null);
        } else if (this.stateController.state == NGNCore.State.Stopped) {
            // The static flag keeps the receiver from being registered twice while it stays set.
            if (!LogHub.receiverRegistered) {
                BroadcastReceiver broadcastReceiver = this.stateController.receiver;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.tencent.ngn.CLOSE");
                intentFilter.addAction("com.tencent.ngn.POLICY");
                registerReceiver(broadcastReceiver, intentFilter);
                LogHub.receiverRegistered = true;
            }
            this.stateController.setState(NGNCore.State.Connecting);
            this.stateController.job = AppUtils.launchCoroutine$default(GlobalScope.INSTANCE, Dispatchers.getIO(), null, new StartCommandContinuation(this), 2, null);
        }
        // Returns START_NOT_STICKY, so the system does not restart the service after killing it.
        return 2;
    }

    @Override // LogHub.Interface
    public void updatePolicies() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        AppState appState = AppState.instance;
        String policies = AppState.policies;
        // Null or empty policies are ignored, and the engine keeps the ones it has.
        if (!(policies == null || policies.length() == 0)) {
            Vpn.setPolicies(AppState.policies);
        }
    }

    @Override // LogHub.Interface
    public void shutdown() {
        LogHub.VpnStateHolder holder = this.stateController;
        NGNCore.State current = holder.state;
        NGNCore.State stopping = NGNCore.State.Stopping;
        // Repeated calls, such as onRevoke followed by onDestroy, launch only one stop runner
        // while the state stays Stopping.
        if (current != stopping) {
            holder.setState(stopping);
            AppUtils.launchCoroutine$default(AppScope.instance, null, null, new StopRunnerContinuation(this), 3, null);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
