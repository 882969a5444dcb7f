/*
 * Contract for a scan item that reports its name and whether it is enabled.
 */
package scan.item;

public interface ScanItem {
    boolean isEnabled();

    String name();
}
