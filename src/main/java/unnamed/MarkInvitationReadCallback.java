/*
 * Checks the mark-invitation-read reply: success posts nothing, a nonzero errcode logs and posts
 * event 29, and an unparsable reply posts event 10.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class MarkInvitationReadCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;

    MarkInvitationReadCallback(FriendManager owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Silent on success, so callers cannot wait on an event to learn that the read mark
            // was accepted.
            if (json.getInt("errcode") != 0) {
                owner.logger.info("IMContactManger", "http#mark invitation read data error");
                owner.postEvent(new InviteEvent(29));
            }
        } catch (JSONException e) {
            InviteEvent result = new InviteEvent(10);
            owner.postEvent(result);
            owner.logger.info("IMContactManger", "http#mark invitation read json exception:" + e);
        }
    }
}
