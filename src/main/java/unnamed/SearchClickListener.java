/*
 * Opens the search screen in search_display_container over the friends and groups the loader
 * prepared. It keeps the returned fragment and switches the contact screen to search mode, so
 * handleBackPress can close it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class SearchClickListener extends ThrottledClickListener {
    final ForwardContactFragment fragment;

    SearchClickListener(ForwardContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View view) {
        fragment.searchFragment = SearchFriendFragment.show(fragment.getActivity(), R.id.search_display_container, fragment.messageEntity, fragment.friendsAndGroups);
        fragment.mode = ForwardContactFragment.MODE_SEARCH;
    }
}
