/*
 * Click handler bound to one GroupInvite; each click passes that request to the adapter's
 * listener, read at click time, or does nothing while none is set.
 */
package unnamed;

import android.view.View;

class RequestClickListener implements View.OnClickListener {
    final FriendRequestAdapter adapter;
    final GroupInvite request;

    RequestClickListener(FriendRequestAdapter adapter, GroupInvite request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRequestAction(request);
        }
    }
}
