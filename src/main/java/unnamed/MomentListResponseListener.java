/*
 * Handles each page of the moment list returned by MomentMsgManager.requestFromServer. A zero
 * errcode with an initialised database hands the data object to handleMsgListResponse, which may
 * request the next page. Each other outcome (database not ready, a nonzero errcode, or a body that
 * is not JSON) calls finishRefresh and posts a MOMENT_LIST_REFRESH event without a list.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MomentEvent2.MomentEventType;

class MomentListResponseListener implements RequestListeners.ResponseListener<String> {

    final MomentMsgManager owner;
    MomentListResponseListener(MomentMsgManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(String response) {
        try {
            owner.logger.infoToFile("IMMomentMsgManager", "reqMomentMsgFromServer#response:" + response);
            JSONObject json = new JSONObject(response);
            
            // A missing errcode reads as 0 and counts as success. data may then be null, and
            // handleMsgListResponse handles that by ending the refresh.
            int errCode = json.optInt("errcode");
            if (errCode == 0) {
                JSONObject data = json.optJSONObject("data");
            
                // When the database is not ready the response data is ignored and the refresh is
                // finished without it.
                if (DbInterface.getInstance().isInitOk()) {
                    owner.handleMsgListResponse(data);
                } else {
                    // finishRefresh has to run on this and every other early exit, because it is
                    // the only place that clears the fetching flag that fetchLatest checks.
                    owner.finishRefresh();
                    MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_LIST_REFRESH);
                    owner.postEvent(event);
                }
            } else {
                owner.logger.infoToFile("IMMomentMsgManager", "reqMomentMsgFromServer#get moment msg list error :" + errCode + "  msg:" + json.optString("msg"));
                owner.finishRefresh();
                MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_LIST_REFRESH);
                owner.postEvent(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.logger.infoToFile("IMMomentMsgManager", "reqMomentMsgFromServer#get moment msg list Json exception:" + e);
            owner.finishRefresh();
            MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_LIST_REFRESH);
            owner.postEvent(event);
        }
    }
};
