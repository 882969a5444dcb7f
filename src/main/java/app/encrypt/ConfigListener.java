package app.encrypt;

/**
 * Marks the SPA knock settings handed to RequestDispatcher (NgnConfigListener): when one is set,
 * each request first knocks at its host.
 */
public interface ConfigListener {
}
