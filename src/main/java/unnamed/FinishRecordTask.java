/*
 * Waits until the fragment's progress bar reaches 1000. Then it stops and releases the recorder
 * and signals the fragment's handler.
 */
package unnamed;

class FinishRecordTask implements Runnable {
	final CameraVideoFragment owner;

	FinishRecordTask(CameraVideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.progressBar.getProgress() < 1000) {
			while (owner.progressBar.getProgress() < 1000) {
				// Do Nothing
			}
		}
		owner.stopRecord();
		owner.releaseRecord();
		// message 9 opens the video preview
		owner.handler.sendEmptyMessage(9);
	}
}
