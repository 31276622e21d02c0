/*
 * Hides the soft keyboard when the contacts list is touched, unless the window's soft input mode
 * is exactly SOFT_INPUT_STATE_HIDDEN.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ContactTouchListener implements View.OnTouchListener {
	 final ContactsFragment fragment;

	ContactTouchListener(ContactsFragment contactsFragment) {
		fragment = contactsFragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (fragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// The window token comes from the focused view, so nothing is hidden when no view has
			// focus.
			if (fragment.getActivity().getCurrentFocus() != null)
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the touch unconsumed, so scrolling and item clicks still work.
		return false;
	}
}
