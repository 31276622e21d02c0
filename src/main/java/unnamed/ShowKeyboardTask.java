/*
 * Delayed task posted from initViews that opens the soft keyboard for the fragment's search box.
 */
package unnamed;

class ShowKeyboardTask implements Runnable {
	 final SearchFriendFragment fragment;

	ShowKeyboardTask(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public void run() {
		KeyboardUtils.showKeyboard(fragment.context, fragment.searchEditText);
	}
}
