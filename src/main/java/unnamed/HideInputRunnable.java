/*
 * Delayed step of SlideTouchListener that hides the emoticon panel of the listener's owning view.
 */
package unnamed;

class HideInputRunnable  implements Runnable {
	final SlideTouchListener owner;
	HideInputRunnable(SlideTouchListener listener) {owner = listener;}

	@Override
	public void run() {
		owner.owner.hideEmoticonPanel();
	}
}
