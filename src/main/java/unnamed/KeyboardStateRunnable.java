/*
 * After a layout expansion, hides the emoticon panel when inputState is 0 or 1, which resets the
 * state to 0. closeInput therefore runs only when the state began as anything else, such as 2.
 */
package unnamed;

class KeyboardStateRunnable implements Runnable {
	final KeyboardHeightListener owner;
	KeyboardStateRunnable(KeyboardHeightListener listener) {owner = listener;}

	@Override
	public void run() {
		if (owner.owner.inputState == 1
				|| owner.owner.inputState == 0) {
			owner.owner.hideEmoticonPanel();
		}
		if (owner.owner.inputState != 0) {
			owner.owner.closeInput();
		}
	}
}
