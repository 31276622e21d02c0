/*
 * Increments stopCount and calls notifyPaused only on the change from 0 to 1; later increments
 * stay silent.
 */
package unnamed;

/**
 * 增加暂停状态数
 *
 */
class ResumeIncrementTask extends TaskExecutor.Task {
    final AnalyticsEngine state;

    ResumeIncrementTask(AnalyticsEngine state) {
        this.state = state;
    }

    @Override
    protected void runTask() {
        state.stopCount++;
        if (state.stopCount == 1) {
            state.markDirty();
            state.notifyPaused();
        }
    }
}
