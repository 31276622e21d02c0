/*
 * Volley success callback for a response-shake request. It parses the reply as JSON and checks
 * errcode. On success it posts read info for the local message id; otherwise it reports a failed
 * response shake to the manager.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseShakeResponseListener implements VolleyListeners.ResponseListener<String>{
    final IMMessageManager manager;
    final long localMsgId;
    ResponseShakeResponseListener(IMMessageManager manager, long msgId){
        this.manager = manager;
        this.localMsgId = msgId;
    }
    @Override
    public void onResponse(String response) {
        try{
            manager.logger.log("IMMessageManager", "response shake response:"+response);
            JSONObject o = new JSONObject(response);
            // Only errcode 0 succeeds. A MsgReadInfo of kind 1003 carrying the local message id as
            // its timestamp is posted. Any other code, a missing errcode or a body that is not
            // JSON reports failure instead.
            if(o.getInt("errcode") == 0){
                MsgReadInfo ret = new MsgReadInfo(1003);
                ret.setTimestamp(localMsgId);
                manager.postReadInfo(ret);
            } else {
                manager.notifyResponseShakeFailed(localMsgId);
                manager.logger.log("IMMessageManager", "response shake data Failure");
            }
        } catch(JSONException e){
            manager.notifyResponseShakeFailed(localMsgId);
            manager.logger.log("IMMessageManager", "response shake json exception:"+e);
        }
    }
}
