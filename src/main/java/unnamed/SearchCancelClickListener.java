/*
 * Cancel button of the search overlay. It logs, hides the soft keyboard, then removes the
 * SearchFriendFragment through its static hide.
 */
package unnamed;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
	 final SearchFriendFragment fragment;

	SearchCancelClickListener(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public void onClick(View v) {
		Logger3.debug(SearchFriendFragment.TAG, "oncancle");
		KeyboardUtils.hideKeyboard(fragment.getActivity());
		SearchFriendFragment.hide(fragment);
	}
}
