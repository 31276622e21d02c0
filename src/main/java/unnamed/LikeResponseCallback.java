/*
 * Splits on the reply's errcode. Code 0 marks the entity liked, raises its count, saves it and
 * posts a LIKE_SUCCESS event. Code 70002 makes the same local change and save but reports failure
 * with the server's msg. Any other code leaves the entity untouched and reports failure.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.RpCircleMessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a like request and keeps the local like state and count in step with the
 * server.
 */
class LikeResponseCallback implements RequestCallbacks.ResponseListener<String> {
    final RpCircleMessageManager manager;
    final RpCircleMessageEntity entity;

    LikeResponseCallback(RpCircleMessageManager rpCircleMessageManager,RpCircleMessageEntity messageEntity){
        manager = rpCircleMessageManager;
        entity = messageEntity;
    }

    @Override
    public void onResponse(String response) {
        try {
            manager.logger.log("IMRpCircleMessageManager", "like message response:" + response);
            JSONObject jsonObject = new JSONObject(response);
            // A missing "errcode" throws and is reported as a like failure with a null reason.
            int errCode = jsonObject.getInt("errcode");
            if (errCode == 0) {
                // The count is raised on the local copy, so a repeated success reply for the same
                // entity adds one more each time.
                entity.setExtraA(1);
                // Example: a stored count of 4 is saved as 5.
                entity.setExtraB(entity.getExtraB() + 1);
                try {
                    // A database init failure only prints the trace, and the success event is
                    // still posted.
                    DbInterface.getInstance().saveRpCircleMessage(entity);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                // Built after the save attempt, so the event carries the entity with its raised
                // count.
                RpCircleEvent event = new RpCircleEvent(RpCircleEvent.Type2.LIKE_SUCCESS);
                event.replaceMessages(entity);
                manager.postEvent(event);
            } else if (errCode == 70002) {
                // Unlike the final branch, this one changes and saves the entity before reporting
                // failure, so the stored copy shows it as liked.
                entity.setExtraA(1);
                entity.setExtraB(entity.getExtraB()+1);
                try {
                    DbInterface.getInstance().saveRpCircleMessage(entity);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                // optString never returns null, so the reason here is never null, unlike on the
                // JSON-error path.
                String error = jsonObject.optString("msg");
                manager.notifyLikeFailed(entity, error);
                manager.logger.log("IMRpCircleMessageManager", "like message data Failure");
            } else {
                String error = jsonObject.optString("msg");
                manager.notifyLikeFailed(entity, error);
                manager.logger.log("IMRpCircleMessageManager", "like message data Failure");
            }
        } catch (JSONException e) {
            // Also reached when the reply is not a JSON object at all; the entity is left
            // unchanged.
            manager.notifyLikeFailed(entity, null);
            manager.logger.log("IMRpCircleMessageManager", "like message json exception:" + e);
        }
    }
}
