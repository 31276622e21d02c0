/*
 * A Runnable that calls loadMaskTexture on the BlendStyle1Filter it was given.
 */
package unnamed;

class LoadMaskTask implements Runnable {
	
	final BlendStyle1Filter filter;
	
	LoadMaskTask(BlendStyle1Filter filter) {
		this.filter = filter;
	}
	
	@Override
	public void run() {
		filter.loadMaskTexture();
	}	
}
