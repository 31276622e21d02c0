/*
 * Re-filters the peer list on each text change and shows the clear button only while the query has
 * text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher4 implements TextWatcher {
	 final SearchFriendFragment fragment;

	SearchTextWatcher4(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.filterPeers(s);
		// INVISIBLE rather than GONE keeps the button's space in the layout while the box is
		// empty.
		fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
