/*
 * Transport failure for marking an invitation read: posts event 29, the same event as a nonzero
 * errcode in the reply, and logs it.
 */
package unnamed;

import com.android.volley.VolleyError;

class MarkInvitationReadErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;

    MarkInvitationReadErrorCallback(FriendManager owner){
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.postEvent(new InviteEvent(29));
        owner.logger.info("IMContactManger", "http#mark invitation read volly Failure");
    }
}
