/*
 * Transport failure for an invitation: posts event 52 titled with the invited username, the same
 * code the reply handler uses when invited_user parses to null, and logs it.
 */
package unnamed;

import com.android.volley.VolleyError;

class InviteFriendErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;
    final String username;

    InviteFriendErrorCallback(FriendManager owner, String username){
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        InviteEvent result = new InviteEvent(52);
        result.setTitle(username);
        owner.postEvent(result);
        owner.logger.info("IMContactManger", "http#invite friend volly Failure");
    }
}
