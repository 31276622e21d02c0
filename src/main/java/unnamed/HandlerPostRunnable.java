/*
 * Calls PopupShower.showMessage later with the stored text and code, passing the anchor view's
 * current Handler and -1 as the third argument.
 */
package unnamed;

class HandlerPostRunnable implements Runnable {
	final PopupShower outer;
	final String text;
	final int code;
	HandlerPostRunnable(PopupShower shower, String message, int messageCode) {
		outer = shower;
		text = message;
		code = messageCode;
	}
	@Override
	public void run() {
		outer.showMessage(outer.anchorView.getHandler(), text, -1, code);
	}
}
