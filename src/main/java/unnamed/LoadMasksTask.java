/*
 * A Runnable that calls loadMaskTextures on the BlendStyle3Filter it was given.
 */
package unnamed;

class LoadMasksTask implements Runnable {
	
	final BlendStyle3Filter filter;
	
	LoadMasksTask(BlendStyle3Filter filter) {
		this.filter = filter;
	}
	
	@Override
	public void run() {
		filter.loadMaskTextures();
	}	
}
