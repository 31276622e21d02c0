/*
 * OK button handler. ThrottledClickListener passes clicks to onThrottledClick, which here only
 * writes a debug log.
 */
package unnamed;

import android.view.View;

class SearchOkClickListener extends ThrottledClickListener {
	 final SearchFriendFragment fragment;

	SearchOkClickListener(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public  void onThrottledClick(View v) {
		Logger3.debug(SearchFriendFragment.TAG, "onok");
	}
}
