/*
 * Reports the tapped search result to the host through listener.onPeerSelected, with the
 * fragment's message. Rapid repeat taps do nothing, and so do taps after detach, when listener is
 * null.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.relation.entity.PeerEntity;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	 final SearchFriendFragment fragment;

	SearchItemClickListener(SearchFriendFragment addContactFragment) {
		fragment = addContactFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (!CommonUtils.isRapidClick()) {
			final PeerEntity peerEntity = fragment.peersToShow.get(position);
			if (fragment.listener != null) {
				fragment.listener.onPeerSelected(fragment.message, peerEntity);
			}
		}
	}
}
