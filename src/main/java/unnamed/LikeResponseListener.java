/*
 * Handles the server reply to a like request for one message. On errcode 0 it sets extraA to 1,
 * increments extraB, saves the message and posts LIKE_SUCCESS with it. On errcode 70002 it saves
 * the message with both extraA and extraB set to 1, then still reports failure with the server's
 * msg text. Any other code reports failure without changing the message, and an unparseable reply
 * does the same with null text.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

class LikeResponseListener implements VolleyListeners.ResponseListener<String> {
    final IMMessageManager manager;
    final MessageEntity message;
    LikeResponseListener(IMMessageManager manager, MessageEntity message) {
        this.manager = manager;
        this.message = message;
    }
    @Override
    public void onResponse(String response) {
        try {
            manager.logger.info("IMMessageManager", "like message response:" + response);
            JSONObject jsonResp = new JSONObject(response);
            // getInt throws JSONException when errcode is missing or not a number, so such a reply
            // ends in the catch block rather than in a branch.
            int errcode = jsonResp.getInt("errcode");
            if (errcode == 0) {
                this.message.setExtraA(1);
                this.message.setExtraB(this.message.getExtraB() + 1);
                DbInterface.getInstance().saveMessage(this.message);
                MomentEvent event = new MomentEvent(MomentEvent.EventType2.LIKE_SUCCESS);
                event.setMessage(this.message);
                manager.postEvent(event);
            }else if (errcode == 70002) {
                this.message.setExtraA(1);
                this.message.setExtraB(1);
                DbInterface.getInstance().saveMessage(this.message);
                String msg = jsonResp.optString("msg");
                this.manager.notifyLikeFailed(this.message, msg);
                this.manager.logger.info("IMMessageManager", "like message data Failure");
            } else {
                String msg = jsonResp.optString("msg");
                this.manager.notifyLikeFailed(this.message, msg);
                this.manager.logger.info("IMMessageManager", "like message data Failure");
            }
        } catch (JSONException e) {
            this.manager.notifyLikeFailed(this.message, null);
            this.manager.logger.info("IMMessageManager", "like message json exception:" + e);
        }
    }
}
