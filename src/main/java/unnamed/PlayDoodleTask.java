/*
 * Runnable that starts doodle playback by calling the presenter's onStart. pause posts it with a
 * one-second delay.
 */
package unnamed;

class PlayDoodleTask implements Runnable {
	final MomentDetailPresenter2 presenter;
	PlayDoodleTask(MomentDetailPresenter2 presenter){
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.onStart();
	}
}
