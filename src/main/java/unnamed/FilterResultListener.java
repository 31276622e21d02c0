/*
 * Runs when the adapter's filter finishes. The result list shows only for a non-empty query, and
 * the no-result text shows whenever the match count is zero, even when the query is empty.
 */
package unnamed;

import android.view.View;
import android.widget.Filter;

class FilterResultListener implements Filter.FilterListener {
	 final SearchFriendFragment fragment;
	 final CharSequence sequence;

	FilterResultListener(SearchFriendFragment addContactFragment, CharSequence charSequence) {
		fragment = addContactFragment;
		sequence = charSequence;
	}

	@Override
	public void onFilterComplete(int count) {
		fragment.resultListView.setVisibility(sequence.length() > 0 ? View.VISIBLE : View.GONE);
		fragment.noResultTv.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
	}
}
