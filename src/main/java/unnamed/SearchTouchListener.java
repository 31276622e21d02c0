/*
 * Hides the keyboard when a touch on the result list starts with ACTION_DOWN.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	 final SearchFriendFragment fragment;

	SearchTouchListener(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		Logger3.debug(SearchFriendFragment.TAG, "ontouch");
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtils.hideKeyboard(fragment.context);
		}
		// Returning false leaves the event to the list, so scrolling and item clicks still happen.
		return false;
	}
}
