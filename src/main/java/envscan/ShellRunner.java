package envscan;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Runs a shell command and gives its output; null when it can't be run or fails.
 */
public final class ShellRunner {
    public interface Holder {
        ShellRunner INSTANCE = new ShellRunner();
    }

    public String exec(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return process.waitFor() == 0 ? out.toString("UTF-8") : null;
        } catch (Throwable t) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
