/*
 * Volley transport failure for the accept-invitation request: posts event 18, the same event as an
 * unrecognised server errcode, and logs the failure.
 */
package unnamed;

import com.android.volley.VolleyError;

class AcceptInvitationErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;

    AcceptInvitationErrorCallback(FriendManager owner){
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.postEvent(new InviteEvent(18));
        owner.logger.info("IMContactManger", "http#accept invitation volly Failure");
    }
}
