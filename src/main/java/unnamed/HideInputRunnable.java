package unnamed;

/**
 * Delayed emoticon-panel hide queued by SlideTouchListener.
 */
class HideInputRunnable  implements Runnable {
	final SlideTouchListener owner;
	HideInputRunnable(SlideTouchListener arg0) {owner = arg0;}

	@Override
	public void run() {
		owner.owner.hideEmoticonPanel();
	}
}
