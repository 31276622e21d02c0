/*
 * Handles the server's reply to the mark-as-read POST sent by MomentMsgManager.markHttpMsgReaded,
 * and reports the outcome as events posted through the manager.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MomentEvent2.MomentEventType;

class MarkReadedResponseListener implements RequestListeners.ResponseListener<String> {

    final MomentMsgManager owner;
    MarkReadedResponseListener(MomentMsgManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.optInt("errcode");
            // optInt gives 0 when errcode is missing, so such a reply with a data object still
            // counts as success. A nonzero code, or a zero code without data, only logs or does
            // nothing, and no event is posted.
            if (errCode == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    owner.logger.logFormatted("markHttpMsgReaded# success",
                            new Object[0]);
                    MomentEvent2 event = new MomentEvent2(
                            MomentEventType.MARK_HTTP_READED_SUCCESS);
                    owner.postEvent(event);
                }
            } else {
                owner.logger.infoToFile("IMMomentMsgManager", "markHttpMsgReaded# data error");
            }
        } catch (JSONException e) {
            // Only a body that is not valid JSON posts the failure event.
            owner.logger.infoToFile("IMMomentMsgManager", "markHttpMsgReaded# json exception:" + e);
            MomentEvent2 event = new MomentEvent2(MomentEventType.MARK_HTTP_READED_FAILURE);
            owner.postEvent(event);
        }
    }
};
