/*
 * Transport failure handler keyed by a user id: prints the stack trace and posts event 520 with
 * that id in its time field, so listeners can match it.
 */
package unnamed;

import com.android.volley.VolleyError;

class FriendListVolleyErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;
    final long uid;

    FriendListVolleyErrorCallback(FriendManager owner, long uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        InviteEvent event = new InviteEvent(520);
        event.setTime(uid);
        owner.postEvent(event);
    }
}
