/*
 * Mutable holder pairing a label, detail text and value with an enabled flag.
 */
package app.result;

public class AppEntry {
    public String label;
    public String detail;
    public String value;
    public boolean enabled;
}
