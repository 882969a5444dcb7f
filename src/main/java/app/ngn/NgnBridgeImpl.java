package app.ngn;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ngn.NGNBridge;
import com.tencent.ngn.NGNCore;

public class NgnBridgeImpl implements NGNBridge {

    public NgnBridgeImpl(NgnService service) {
    }

    @Override
    public String requestTicket(String type, int sceneId, String rawServerHost, int rawServerPort, String finalHost) {
        NgnTicketManager manager = NgnTicketManager.TicketManagerHolder.instance;

        String ngnVersion = NGNCore.version();
        // The ticket cache is keyed by "host:port". An empty rawServerHost falls back to finalHost
        // with the same port.
        String host = rawServerHost + ":" + rawServerPort;
        if (TextUtils.isEmpty(rawServerHost) && !TextUtils.isEmpty(finalHost)) {
            host = finalHost + ":" + rawServerPort;
        }
        String ticket = manager.getTicket(host);
        if (TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(host)) {
            final Object latch = new Object();
            // The lock is taken before the request, so a notify on the latch cannot slip in before
            // wait starts. wait releases the lock while blocked. A result delivered on this thread
            // (no server to ask) has already filled the cache, so then there is nothing to wait for.
            synchronized (latch) {
                try {
                    manager.requestTicket(ngnVersion, host, NgnPolicyFetcher.InstanceHolder.instance.getResourceGroupId(rawServerHost, finalHost, rawServerPort), latch);
                    // This blocks the calling thread for at most 60 000 ms. On timeout, interrupt
                    // or notify alike, the cache is read again, and the ticket may still be empty.
                    if (TextUtils.isEmpty(manager.getTicket(host))) {
                        latch.wait(60 * 1000);
                    }
                } catch (Exception e) {
                    // 超时或中断后按缓存结果返回
                }
            }

            ticket = manager.getTicket(host);
        }

        return ticket;
    }

    @Override
    public void report(@NonNull String data) {
        NgnLogManager manager = NgnLogManager.InstanceHolder.instance;
        // Parsing and sending happen on the handler thread, never on the caller's thread.
        manager.handler.post(new NgnReportTask(manager, data));
    }
}
