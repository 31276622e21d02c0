/*
 * Posted when the open-hours poll finds the time outside the activity period. It reapplies the
 * current mode's layout unless that mode is IDLE, then stores IDLE without refreshing the layout.
 */
package unnamed;

class ModeResetRunnable implements Runnable {
	final OpenCheckTask timerTask;

	ModeResetRunnable(OpenCheckTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		if (timerTask.presenter.mode != MaskCallPresenter.IDLE) {
			timerTask.presenter.setMode(timerTask.presenter.mode);
		}
		timerTask.presenter.mode = MaskCallPresenter.IDLE;
	}
}
