/*
 * Handles the server reply to a scene message sent to a user. On errcode 0 it builds a local
 * SYSNOTIFICATION message for the logged-in user and the target user. Its body is a
 * ResultMessageBody with code 1601 and the sent text as {"text": content}, and it is stored as
 * displayed with status 3. It then updates the session and posts RPSCENE_MSG_SUCCESS with the
 * message. A non-zero code reports failure with the server's msg, and an unparseable reply reports
 * it with null text.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class SceneMsgResponseListener implements VolleyListeners.ResponseListener<String> {
    final IMMessageManager manager;
    final UserEntity user;
    final String content;
    SceneMsgResponseListener(IMMessageManager manager, UserEntity user, String content) {
        this.manager = manager;
        this.user = user;
        this.content = content;
    }
    @Override
    public void onResponse(String response) {
        try {
            this.manager.logger.info("IMMessageManager", "send scene msg response:" + response);
            JSONObject jsonResp = new JSONObject(response);
            // A missing or non-numeric errcode throws JSONException and takes the catch path with
            // null text.
            int errcode = jsonResp.getInt("errcode");
            if (errcode == 0) {
                JSONObject object;
                // The logged-in user's id is used both for the session and to look up the user
                // entity passed to the message.
                long userId = LoginManager2.getInstance().getUserId();
                MessageEntity message = MessageEntity.createMessageWithSession(userId, user.getFlag(), MessageType.SYSNOTIFICATION, null, FriendManager.getInstance().getUser(userId), this.user);
                object = new JSONObject();
                try {
                    object.put("text", this.content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                message.setMessageBody(new ResultMessageBody(1601, object.toString()));
                message.setDisplayed(1);
                message.setStatus(3);
                // The message is saved before the session is updated from it, and the posted event
                // carries that saved message.
                DbInterface.getInstance().saveMessage(message);
                SessionManager.getInstance().updateSession(message);
                MomentEvent event = new MomentEvent(MomentEvent.EventType2.RPSCENE_MSG_SUCCESS);
                event.setMessage(message);
                manager.postEvent(event);
            } else {
                String msg = jsonResp.optString("msg");
                this.manager.notifyRpsceneFailed(msg);
                this.manager.logger.info("IMMessageManager", "send scene msg data Failure");
            }
        } catch (JSONException e1) {
            this.manager.notifyRpsceneFailed(null);
            this.manager.logger.info("IMMessageManager", "send scene msg json exception:" + e1);
        }
    }
}
