/*
 * Volley success callback for a shake-user request. It parses the reply as JSON and checks
 * errcode. On success it posts read info for the local message id; otherwise it reports failure to
 * the manager.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ShakeUserResponseListener implements VolleyListeners.ResponseListener<String>{
    final IMMessageManager manager;
    final long localMsgId;
    ShakeUserResponseListener(IMMessageManager manager, long localId){
        this.manager = manager;
        localMsgId = localId;
    }
    @Override
    public void onResponse(String response) {
        try{
            manager.logger.log("IMMessageManager", "shake user response:"+response);
            JSONObject o = new JSONObject(response);
            // errcode 0 posts a MsgReadInfo of kind 1001 whose timestamp is the local message id.
            // Any other code passes the server's msg text along, or "" if it is absent.
            if(o.getInt("errcode") == 0){
                MsgReadInfo ret = new MsgReadInfo(1001);
                ret.setTimestamp(localMsgId);
                manager.postReadInfo(ret);
            } else {
                manager.notifyShakeUserFailed(localMsgId, o.optString("msg"));
                manager.logger.log("IMMessageManager", "shake user data Failure");
            }
        } catch(JSONException e){
            // A missing errcode or a reply that is not JSON reports failure with a null message,
            // the same as a transport error.
            manager.notifyShakeUserFailed(localMsgId, null);
            manager.logger.log("IMMessageManager", "shake user json exception:"+e);
        }
    }
}
