package model;

/**
 * Download priority; a higher ordinal runs first (PriorityFutureTask). The ordinal is the code
 * stored in the download table, MEDIUM (1) by default.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH
}
