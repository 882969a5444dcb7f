package panel;

/**
 * A debug list row that may offer a context menu on long press.
 */
public interface DebugItem {
    boolean hasContextMenu();
}
