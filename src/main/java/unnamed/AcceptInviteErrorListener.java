package unnamed;

import com.android.volley.VolleyError;

/**
 * A network failure while accepting a role-play invitation posts 518 tagged with the uid.
 */
class AcceptInviteErrorListener implements RequestCallbacks.ErrorListener {

    final FriendManager owner;
    final long uid;

    AcceptInviteErrorListener(FriendManager owner, long uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        InviteEvent event = new InviteEvent(518);
        event.setTime(uid);
        owner.postEvent(event);
    }
}
