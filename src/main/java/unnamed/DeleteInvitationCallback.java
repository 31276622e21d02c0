/*
 * Applies a successful delete-invitation reply locally. It removes the user stored with the
 * invitation id as main name, drops the last shake message for the friend, evicts the friend from
 * the cache and posts event 13 titled with the invitation id. Any nonzero errcode or JSON failure
 * posts event 14 and changes nothing locally.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteInvitationCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final String invitationId;
    final long friendId;

    DeleteInvitationCallback(FriendManager owner, String invitationId, long friendId){
        this.owner = owner;
        this.invitationId = invitationId;
        this.friendId = friendId;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("errcode") == 0) {
                DbInterface.getInstance().deleteUserByMainName(invitationId);
                MessageEntity tips = DbInterface.getInstance().getLastShakeMessage(friendId);
                // With no shake message for the friend there is nothing to delete, and the notify
                // session is not refreshed.
                if (tips != null) {
                    DbInterface.getInstance().deleteMessageByKey(tips.getDbId());
                    SessionManager.getInstance().updateNotifySession();
                }
                owner.friendCache.remove(friendId);
                InviteEvent result = new InviteEvent(13);
                result.setTitle(invitationId);
                owner.postEvent(result);
            } else {
                owner.logger.info("IMContactManger", "http#delete invitation data error");
                owner.postEvent(new InviteEvent(14));
            }
        } catch (JSONException e) {
            InviteEvent result = new InviteEvent(14);
            owner.postEvent(result);
            owner.logger.info("IMContactManger", "http#delete friend json exception:" + e);
        }
    }
}
