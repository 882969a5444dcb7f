// Stand-in for the tunnel SDK's bridge interface: what the app hands the engine so that the engine
// can ask it for access tickets and pass it access logs.
package com.tencent.ngn;

public interface NGNBridge {
    String requestTicket(String type, int sceneId, String rawServerHost, int rawServerPort, String finalHost);

    void report(String data);
}
