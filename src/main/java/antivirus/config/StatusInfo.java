/*
 * Mutable status pair whose message starts null and whose code starts at 0.
 */
package antivirus.config;

public class StatusInfo {
    public String message = null;
    public int code = 0;
}
