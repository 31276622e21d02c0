/*
 * A Runnable that calls destroy on the LegacyBridge it was given.
 */
package unnamed;

class DestroyTask implements Runnable {
	
	final LegacyBridge target;
	
	DestroyTask(LegacyBridge target) {
		this.target = target;
	}
	
	@Override
	public void run() {
		target.destroy();
	}	
}
