package callbacks;

/**
 * The engine that a web view's controller keeps (see engine.WebEngine).
 */
public interface ControllerDelegate {
}
