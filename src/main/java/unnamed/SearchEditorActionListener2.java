/*
 * Hides the soft keyboard on any editor action from the search box, such as the keyboard's search
 * or done key.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	 final SearchFriendFragment fragment;

	SearchEditorActionListener2(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		Logger3.debug(SearchFriendFragment.TAG, "setOnEditorActionListener");
		KeyboardUtils.hideKeyboard(fragment.getActivity());
		// Returning false marks the action as not handled, so the default handling still runs.
		return false;
	}
}
