/*
 * Decrements the engine's startCount and broadcasts a stop only when it reaches zero, for example
 * 1 to 0 but not 2 to 1.
 */
package unnamed;

/**
 * 减少前台状态数。
 *
 */
class ForegroundDecrementTask extends TaskExecutor.Task {
    final AnalyticsEngine state;

    ForegroundDecrementTask(AnalyticsEngine state) {
        this.state = state;
    }

    @Override
    protected void runTask() {
        state.startCount--;
        if (state.startCount == 0) {
            state.markDirty();
            state.notifyStopped();
        }
    }
}
