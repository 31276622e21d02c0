/*
 * Deferred call that shows the owner's popup at its anchor, passing the anchor view's handler.
 */
package unnamed;

class DoodleRunnable implements Runnable {
	final PopupShower owner;

	DoodleRunnable(PopupShower owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showAtAnchor(owner.anchorView.getHandler(), null, -1, 0);
	}
}
