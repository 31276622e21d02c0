/*
 * Clears the search box of the owning SearchFriendFragment in place, and the text change this
 * causes then reaches its text watcher.
 */
package unnamed;

import android.view.View;

class ClearSearchClickListener2 implements View.OnClickListener {
	 final SearchFriendFragment fragment;

	ClearSearchClickListener2(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.searchEditText.getText().clear();
	}
}
