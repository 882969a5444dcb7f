/*
 * Flags a process when "frida" appears anywhere in its base name or SELinux context; a null
 * context counts as empty.
 */
package procscan;

import device.security.ProcessInfo;

/**
 * A Frida server running, by its name or its SELinux context.
 */
public class FridaProcessCheck extends ProcessCheck {
    @Override
    protected boolean matches(ProcessInfo process) {
        String context = process.context == null ? "" : process.context;
        return baseName(process).contains("frida") || context.contains("frida");
    }
}
