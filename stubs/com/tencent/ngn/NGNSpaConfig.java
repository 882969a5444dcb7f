// Stand-in for the tunnel SDK's SPA (single-packet authorisation, "knock") settings: the log level
// and which knock kinds are on.
package com.tencent.ngn;

public class NGNSpaConfig {
    public int logLevel;
    public boolean udpKnock;
    public boolean tcpKnock;
    public boolean icmpKnock;

    public NGNSpaConfig setLogLevel(int level) {
        this.logLevel = level;
        return this;
    }

    public NGNSpaConfig enableUDPKnock(boolean enable) {
        this.udpKnock = enable;
        return this;
    }

    public NGNSpaConfig enableTCPKnock(boolean enable) {
        this.tcpKnock = enable;
        return this;
    }

    public NGNSpaConfig enableICMPKnock(boolean enable) {
        this.icmpKnock = enable;
        return this;
    }
}
