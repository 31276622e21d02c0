/*
 * Priority and group id are fixed at construction from a TaskBuilder. After a failed run,
 * decideRetry decides on RETRY or CANCEL from the throwable and the run counts; subclasses can
 * widen the limit or refuse some throwables.
 */
package unnamed;

/**
 * A background job for JobManager: onAdded runs when it is queued, onRun on a worker thread, and
 * onCancel once it has failed every run it is allowed.
 */
public abstract class BaseTask {

    private final int priority;
    private final String groupId;

    protected BaseTask(TaskBuilder builder) {
        this.priority = builder.getPriority();
        this.groupId = builder.getGroupId();
    }

    public int getPriority() {
        return priority;
    }

    /** Tasks with the same group id run one after another; null runs freely. */
    public String getGroupId() {
        return groupId;
    }

    public abstract void onAdded();

    public abstract void onRun() throws Throwable;

    protected abstract void onCancel();

    /** How many runs the task gets in all before it is cancelled. */
    protected int getRetryLimit() {
        return 1;
    }

    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }

    protected TaskResult decideRetry(Throwable throwable, int runCount, int maxRunCount) {
        // A retry needs both a re-runnable throwable and runs left, e.g. runCount 1 and
        // maxRunCount 1 gives CANCEL.
        return shouldReRunOnThrowable(throwable) && runCount < maxRunCount ? TaskResult.RETRY : TaskResult.CANCEL;
    }
}
