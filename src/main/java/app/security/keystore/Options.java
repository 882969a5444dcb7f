package app.security.keystore;

/**
 * Options for SecureStorage; the shared instance is built with none (null).
 */
public class Options {
}
