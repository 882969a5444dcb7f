// Stand-in for the tunnel SDK's SM-series TLS settings: whether the server certificate check is
// skipped.
package com.tencent.ngn;

public class NGNSMSSLConfig {
    public boolean skipVerify;

    public NGNSMSSLConfig skipVerify(boolean skip) {
        this.skipVerify = skip;
        return this;
    }
}
