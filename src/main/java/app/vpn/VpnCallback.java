/*
 * Answers the AndroidCallBack callbacks for the VPN engine, on top of the device facts inherited
 * from DeviceInfo. App id, user name and DNS timeout are read from the NGNConfig in AppState, with
 * fixed defaults when it is absent. Ticket requests and access logs go to the NGNBridge that
 * AppState holds through a weak reference, and directory answers come from NetworkUtils. The
 * outbound address is resolved once in the constructor and then served from a field. Several
 * scene, staff and ticket callbacks return fixed zeros or empty strings, or do nothing.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;
import app.state.AppState;
import app.core.NetworkUtils;
import app.net.AddressResolver;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import bridge.AndroidCallBack;
import bridge.NetworkObserver;

import com.tencent.core.VpnService;
import com.tencent.ngn.NGNBridge;
import com.tencent.ngn.NGNConfig;

import java.io.File;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vpn.Vpn;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class VpnCallback extends DeviceInfo implements AndroidCallBack {

    /**
     * May be null; protect() checks for that before using it.
     */
    public final VpnService vpnService;
    /**
     * Set by the constructor from the resolved VPN address; outboundIP() returns it unchanged.
     */
    public String outboundIp;

    /**
     * Uses the configured app id when a config exists and its app id is non-empty. Otherwise it
     * returns the fixed package-style default.
     */
    @Override
    @NotNull
    public String appId() {
        String str;
        NetworkUtils networkUtils = NetworkUtils.instance;
        AppState appState = AppState.instance;
        NGNConfig nGNConfig = AppState.config;
        String configAppId = nGNConfig != null ? nGNConfig.getAppId$ngn_release() : null;
        boolean bl3 = configAppId == null || configAppId.length() == 0;
        if (bl3) {
            str = "com.tencent.ngn";
        } else {
            nGNConfig = AppState.config;
            if (nGNConfig == null)
                str = null;
            else {
                str = nGNConfig.getAppId$ngn_release();
            }
        }
        Intrinsics.checkNotNull(str);
        return str;
    }

    @Override
    @NotNull
    public String appName() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        return NetworkUtils.getAppName();
    }

    @Override
    public void authInvalid() {

    }

    /**
     * Builds the path <cache dir>/default and creates any missing directories before returning the
     * absolute path. The text in the null-check call is only a diagnostic message.
     */
    @NotNull
    @Override
    public String currentDir() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        File file = new File("" + NetworkUtils.getCacheDir() + File.separator + "default");
        boolean bl = file.exists();
        if (!bl)
            file.mkdirs();
        String string2 = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(string2, "Config.userDefaultDir");
        return string2;
    }

    /**
     * Returns the configured DNS timeout, or 0 when AppState holds no config; the unit is whatever
     * NGNConfig stores.
     */
    @Override
    public long dnsTimeout() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        AppState appState = AppState.instance;
        NGNConfig nGNConfig = AppState.config;
        long l = nGNConfig != null ? nGNConfig.getDnsTimeout$ngn_release() : 0L;
        return l;
    }

    @Override
    public long fixedSceneID() {
        return 0L;
    }

    @Override
    public boolean isTicketExpired(@NotNull String ticket) {
        return false;
    }

    @NotNull
    @Override
    public String outboundIP() {
        return outboundIp;
    }

    /**
     * Narrows the descriptor to int before passing it to the service; when no service was given,
     * the call does nothing.
     */
    @Override
    public void protect(long fd) {
        if (vpnService != null) {
            vpnService.protect((int) fd);
        }
    }

    @Override
    public void refreshTicket() {
    }

    /**
     * Forwards the log only while both the weak reference and the bridge it points to exist;
     * otherwise the entry is silently dropped.
     */
    @Override
    public void report(@NotNull String accessLog) {
        Intrinsics.checkNotNullParameter(accessLog, "accessLog");
        AppState appState = AppState.instance;
        WeakReference<NGNBridge> weakReference = AppState.bridgeRef;
        if (weakReference != null) {
            NGNBridge nGNBridge = (NGNBridge) weakReference.get();
            if (nGNBridge != null) {
                nGNBridge.report(accessLog);
            }
        }
    }

    /**
     * Gives an empty process name whatever connection details are passed in.
     */
    @NotNull
    @Override
    public String requestProcessName(@NotNull String packageName, long pid, @NotNull String ip, long port, @NotNull String protocol) {
        return "";
    }

    /**
     * Narrows sceneId and authType to int and forwards everything except extra to the bridge.
     * Returns null when no bridge can be reached, which callers cannot tell apart from the bridge
     * itself returning null.
     */
    @Override
    @Nullable
    public String requestTickets(@NotNull String appId, long sceneId, @NotNull String userName, long authType, @NotNull String ticketOwner, @NotNull String extra) {
        AppState appState = AppState.instance;
        WeakReference<NGNBridge> weakReference = AppState.bridgeRef;
        if (weakReference != null) {
            NGNBridge nGNBridge = (NGNBridge) weakReference.get();
            if (nGNBridge != null) {
                String string2 = nGNBridge.requestTicket(appId, (int) sceneId, userName, (int) authType, ticketOwner);
                return string2;
            }
        }
        return null;
    }

    /**
     * Returns the configured user name, or an empty string when there is no config or the name is
     * empty.
     */
    @Override
    @NotNull
    public String requestUserName() {
        String str;
        NetworkUtils networkUtils = NetworkUtils.instance;
        AppState appState = AppState.instance;
        NGNConfig nGNConfig = AppState.config;
        String configUserName = nGNConfig != null ? nGNConfig.getUserName$ngn_release() : null;
        boolean bl3 = configUserName == null || configUserName.length() == 0;
        if (bl3) {
            str = "";
        } else {
            nGNConfig = AppState.config;
            if (nGNConfig == null)
                str = null;
            else {
                str = nGNConfig.getUserName$ngn_release();
            }
            Intrinsics.checkNotNull(str);
        }
        Intrinsics.checkNotNull(str);
        return str;
    }

    /**
     * Always reports the single scene id "0", which matches fixedSceneID() returning 0.
     */
    @Override
    @NotNull
    public String sceneIDList() {
        return "0";
    }

    @Override
    public void setNetworkDelegate(@NotNull NetworkObserver observer) {
    }

    @Override
    public long staffID() {
        return 0L;
    }

    @Override
    public long ticketAuthType(@NotNull String ticket) {
        return 0L;
    }

    /**
     * Uses the app name as the ticket owner, the same value appName() returns.
     */
    @Override
    @NotNull
    public String ticketOwner() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        return NetworkUtils.getAppName();
    }

    /**
     * Returns the NetworkUtils cache directory itself, which is the parent of the directory that
     * currentDir() creates.
     */
    @Override
    public String userDataRootDir() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        String string2 = NetworkUtils.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(string2, "Config.ngnDataDir");
        return string2;
    }

    @Override
    public String userLogDir() {
        NetworkUtils networkUtils = NetworkUtils.instance;
        String string2 = NetworkUtils.getLogDir();
        Intrinsics.checkNotNullExpressionValue(string2, "Config.userLogDir");
        return string2;
    }

    /**
     * Resolves the outbound address once. Vpn.getAddress() must be non-null or construction
     * throws. The resolver is given the AppState context, that address and a null third argument,
     * and its result is stored in outboundIp.
     */
    public VpnCallback(VpnService vpnService) {
        this.vpnService = vpnService;
        AddressResolver addressResolver = AddressResolver.instance;
        AppState appState = AppState.instance;
        Context context = appState.getContext();
        String adress = Vpn.getAddress();
        Intrinsics.checkNotNullExpressionValue(adress, "Vpn.getAddress()");
        outboundIp = addressResolver.resolve(context, adress, null);
    }
}
