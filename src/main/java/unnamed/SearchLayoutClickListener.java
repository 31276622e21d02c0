/*
 * A tap on the search layout hides the keyboard and removes the SearchFriendFragment through its
 * static hide.
 */
package unnamed;

import android.view.View;

class SearchLayoutClickListener implements View.OnClickListener {
	 final SearchFriendFragment fragment;

	SearchLayoutClickListener(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public void onClick(View view) {
		KeyboardUtils.hideKeyboard(fragment.getActivity());
		SearchFriendFragment.hide(fragment);
	}
}
