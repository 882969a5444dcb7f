/*
 * Three severities in ascending order: info, warn, error.
 */
package app.logging;

/**
 * The level of a LogHub.log line.
 */
public enum LogLevel {
    info,
    warn,
    error
}
