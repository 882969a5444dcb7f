// Stand-in for the tunnel SDK's session config: holds the user, app and session names, the DNS
// timeout, the IPv6 switch and the routes the app adds before NGNCore.start.
package com.tencent.ngn;

import java.util.ArrayList;
import java.util.List;

public class NGNConfig {
    private String userName;
    private String appName;
    private String appId;
    private String sessionName;
    private String dns;
    private String address;
    private String fakeIp;
    private long dnsTimeout;
    private boolean enableIPv6;
    private final List<String> cidrs = new ArrayList<>();

    public NGNConfig setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public NGNConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public NGNConfig setSessionName(String sessionName) {
        this.sessionName = sessionName;
        return this;
    }

    public NGNConfig setDNSTimeout(long seconds) {
        this.dnsTimeout = seconds;
        return this;
    }

    public NGNConfig enableIPv6() {
        this.enableIPv6 = true;
        return this;
    }

    /** Adds an address or CIDR block to route through the tunnel; repeats are kept once. */
    public NGNConfig addRoute(String cidr) {
        if (cidr != null && !cidrs.contains(cidr)) {
            cidrs.add(cidr);
        }
        return this;
    }

    public String getUserName$ngn_release() {
        return userName;
    }

    public String getAppName$ngn_release() {
        return appName;
    }

    public String getAppId$ngn_release() {
        return appId;
    }

    public String getSessionName$ngn_release() {
        return sessionName;
    }

    public String getDns$ngn_release() {
        return dns;
    }

    public String getAddress$ngn_release() {
        return address;
    }

    public String getFakeIp$ngn_release() {
        return fakeIp;
    }

    public long getDnsTimeout$ngn_release() {
        return dnsTimeout;
    }

    public boolean getEnableIPv6$ngn_release() {
        return enableIPv6;
    }

    public List<String> getCidrs$ngn_release() {
        return cidrs;
    }
}
