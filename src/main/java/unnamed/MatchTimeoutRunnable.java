/*
 * Runs on the main thread once the countdown reaches zero, and rematches with a passive hang-up
 * reason.
 */
package unnamed;

class MatchTimeoutRunnable implements Runnable {
	final MatchCountdownTask countdownTask;

	MatchTimeoutRunnable(MatchCountdownTask countdownTask) {
		this.countdownTask = countdownTask;
	}

	@Override
	public void run() {
		countdownTask.presenter.changeAnotherOne(HangupReason.RINGOFF_PASSIVE);
	}
}
