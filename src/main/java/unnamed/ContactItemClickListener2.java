/*
 * Handles taps on the forward contact list. It ignores rapid repeat taps, then reports the peer at
 * the tapped position to the fragment's selection listener, together with the fragment's message.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.relation.entity.PeerEntity;

class ContactItemClickListener2 implements AdapterView.OnItemClickListener {
    final ForwardContactFragment fragment;

    ContactItemClickListener2(ForwardContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CommonUtils.isRapidClick()) {
            return;
        }

        // The position indexes allPeers directly. allPeers is the same list the adapter shows, so
        // recent peers come first.
        PeerEntity peerEntity = fragment.allPeers.get(position);
        if (null != fragment.listener) {
            fragment.listener.onContactSelected(peerEntity, fragment.messageEntity);
        }
    }
}
