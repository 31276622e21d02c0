/*
 * Two constants only: ASYNC has ordinal 0 and SYNC ordinal 1.
 */
package unnamed;

/**
 * How the log appender writes: buffered in the background, or at once on each call. The native
 * appender takes the ordinal.
 */
public enum LogMode {
    ASYNC,
    SYNC
}
