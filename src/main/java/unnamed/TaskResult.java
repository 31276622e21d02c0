/*
 * Two outcomes, RETRY or CANCEL, that a failed task reports to decide what happens to it next.
 */
package unnamed;

/**
 * What a failed BaseTask asks of its JobManager: run it again, or give it up.
 */
public enum TaskResult {
    RETRY,
    CANCEL
}
