/*
 * Matches the exact base names sh, su or bash running with uid 0; a root "/system/bin/sh" matches,
 * while a uid 2000 "sh" or a root "bash5" doesn't.
 */
package procscan;

import device.security.ProcessInfo;

/**
 * A shell or su running as root: someone has a root shell on the device.
 */
public class ShellProcessCheck extends ProcessCheck {
    @Override
    protected boolean matches(ProcessInfo process) {
        String name = baseName(process);
        return process.uid == 0 && (name.equals("sh") || name.equals("su") || name.equals("bash"));
    }
}
