// Stand-in for the database engine's connection-request line (the maker's SDK, not served here):
// requests wait in `waiting` under `lock`; cancelRequest takes one out, marks it and wakes the
// waiters. The platform's SQLite keeps its own pool, so only CancelListener uses this.
package app.database;

import java.util.ArrayList;
import java.util.List;

public class GuidManager {
    public final Object lock = new Object();
    public final List<GuidManagerHolder> waiting = new ArrayList<>();

    public static class GuidManagerHolder {
        public int generation;
        public boolean canceled;
    }

    public static void cancelRequest(GuidManager owner, GuidManagerHolder request) {
        synchronized (owner.lock) {
            request.canceled = true;
            owner.waiting.remove(request);
            owner.lock.notifyAll();
        }
    }
}
