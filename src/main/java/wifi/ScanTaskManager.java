/*
 * Static state shared by ScanStarter and ScanFinishRunnable: pending callbacks keyed by ScanTask,
 * and a TaskCallback2 that overrides nothing.
 */
package wifi;

import callback.TaskCallback2;
import app.wifi.scan.ScanTask;

import java.util.HashMap;
import java.util.Map;

public class ScanTaskManager {
    public static boolean scanning;

    public static Map<ScanTask, ScanCallback> callbacks = new HashMap<>();
    public static TaskCallback2 emptyListener = new TaskCallback2() {
    };
}
