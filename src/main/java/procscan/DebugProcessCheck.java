/*
 * Flags a process whose base name starts with a debugger-server prefix;
 * "/data/local/tmp/gdbserver64" reduces to "gdbserver64" and matches.
 */
package procscan;

import device.security.ProcessInfo;

/**
 * A native debugger server running (gdbserver, lldb-server, android_server).
 */
public class DebugProcessCheck extends ProcessCheck {
    @Override
    protected boolean matches(ProcessInfo process) {
        String name = baseName(process);
        return name.startsWith("gdbserver") || name.startsWith("lldb-server") || name.startsWith("android_server");
    }
}
