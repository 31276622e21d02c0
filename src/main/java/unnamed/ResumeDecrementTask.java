/*
 * Decrements stopCount and calls notifyResumed only when it reaches zero, for example 1 to 0 but
 * not 3 to 2.
 */
package unnamed;

/**
 * 减少暂停状态数。
 *
 */
class ResumeDecrementTask extends TaskExecutor.Task {
    final AnalyticsEngine state;

    ResumeDecrementTask(AnalyticsEngine state) {
        this.state = state;
    }

    @Override
    protected void runTask() {
        state.stopCount--;
        if (state.stopCount == 0) {
            state.markDirty();
            state.notifyResumed();
        }
    }
}
