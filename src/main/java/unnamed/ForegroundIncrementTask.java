/*
 * Increments startCount and broadcasts a start only on the change from 0 to 1; markDirty is needed
 * because notify does nothing otherwise.
 */
package unnamed;

/**
 * 增加前台状态数。
 *
 */
class ForegroundIncrementTask extends TaskExecutor.Task {
    final AnalyticsEngine state;

    ForegroundIncrementTask(AnalyticsEngine state) {
        this.state = state;
    }

    @Override
    protected void runTask() {
        state.startCount++;
        if (state.startCount == 1) {
            state.markDirty();
            state.notifyStarted();
        }
    }
}
