/*
 * Process-wide registry, created eagerly, that holds the running Wi-Fi scan checks.
 */
package scan;

import app.check.CheckTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The checks of Wi-Fi scans that are running now; a check leaves it when it finishes.
 */
public class ScanTaskRegistry {
    private static final ScanTaskRegistry instance = new ScanTaskRegistry();

    /**
     * Copy-on-write, so threads may add or remove tasks while another thread iterates a snapshot.
     */
    public final List<CheckTask> tasks = new CopyOnWriteArrayList<>();

    public static ScanTaskRegistry getInstance() {
        return instance;
    }
}
