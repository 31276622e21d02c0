/*
 * Handles the reply to a scene message. On errcode 0 it builds a system-notification circle
 * message for the signed-in user, saves it, updates that user's session and posts
 * RPSCENE_MSG_SUCCESS carrying the message. A server error passes the server's msg to
 * notifySceneFailed, while a database init failure or bad JSON passes null.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class SceneMessageResponseListener implements RequestCallbacks.ResponseListener<String> {
    final RpCircleMessageManager manager;
    /**
     * Passed to createCircle as the created message's time.
     */
    final long sendTime;
    /**
     * Placed in the local message body as {"text": text}.
     */
    final String text;

    SceneMessageResponseListener(RpCircleMessageManager rpCircleMessageManager, long j,String s){
        manager = rpCircleMessageManager;
        this.sendTime = j;
        text = s;
    }

    @Override
    public void onResponse(String response) {
        try {
            manager.logger.log("IMRpCircleMessageManager", "send scene msg response:" + response);
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when errcode is missing, so the outer catch reports failure with null.
            if (jsonObject.getInt("errcode") == 0) {
                long myselfId = AccountManager.getInstance().getUserId();
                UserEntity userEntity = FriendManager.getInstance().getUser(myselfId);
                // 创建消息
                RpCircleMessageEntity messageEntity = RpCircleMessageEntity.createCircle(myselfId, sendTime, MessageType.SYSNOTIFICATION, userEntity);
                JSONObject textObject = new JSONObject();
                try {
                    textObject.put("text", text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The body uses code 1601 and holds the text JSON.
                ErrorMessageBody errorMessageBody = new ErrorMessageBody(1601, textObject.toString());
                messageEntity.setMessageBody(errorMessageBody);
                messageEntity.setDisplayed(1);
                messageEntity.setStatus(3);
                // 保存
                try {
                    // Saving comes first, so if the database is not initialized the session is not
                    // updated and no success event is posted.
                    DbInterface.getInstance().saveRpCircleMessage(messageEntity);
                    //更新session列表
                    SessionManager.getInstance().updateSession(messageEntity);
                    RpCircleEvent event = new RpCircleEvent(RpCircleEvent.Type2.RPSCENE_MSG_SUCCESS);
                    // The saved entity becomes the event's only message, readable through
                    // getFirstMessage.
                    event.replaceMessages(messageEntity);
                    manager.postEvent(event);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                    manager.notifySceneFailed(null);
                }
            } else {
                // optString gives "" when msg is absent, so the failure text may be empty.
                String error = jsonObject.optString("msg");
                manager.notifySceneFailed(error);
                manager.logger.log("IMRpCircleMessageManager", "send scene msg data Failure");
            }
        } catch (JSONException e) {
            manager.notifySceneFailed(null);
            manager.logger.log("IMRpCircleMessageManager", "send scene msg json exception:" + e);
        }
    }
}
