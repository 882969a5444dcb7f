/*
 * Each process goes to check; the first subclass match latches detected to true, and later
 * processes are not tested.
 */
package procscan;

import device.security.ProcessInfo;

/**
 * Looks at each running process in turn and remembers whether one gave it away.
 */
public abstract class ProcessCheck {
    public boolean detected;

    public void check(ProcessInfo process) {
        if (!detected && matches(process)) {
            detected = true;
        }
    }

    public boolean isDetected() {
        return detected;
    }

    protected abstract boolean matches(ProcessInfo process);

    protected static String baseName(ProcessInfo process) {
        String name = process.name == null ? "" : process.name.trim();
        // " /system/bin/sh " is trimmed and cut after its last slash at index 11, giving "sh"; a
        // name with no slash stays whole.
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
