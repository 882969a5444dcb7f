/*
 * Enumerates two choices for handling errors: discard them or recover.
 */
package app.config;

public enum ErrorRecoveryMode {
    OnErrorDiscard, OnErrorRecover
}
