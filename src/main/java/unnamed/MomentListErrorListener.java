/*
 * Volley error callback for the moment-list fetch. It logs, calls finishRefresh to release the
 * fetching guard, and posts a MOMENT_LIST_REFRESH event that carries no list.
 */
package unnamed;

import com.android.volley.VolleyError;

import unnamed.MomentEvent2.MomentEventType;

class MomentListErrorListener implements RequestListeners.ErrorListener {

    final MomentMsgManager owner;
    MomentListErrorListener(MomentMsgManager owner){
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.logger.infoToFile("IMMomentMsgManager", "reqMomentMsgFromServer#get moment msg list volly Failure");
        owner.finishRefresh();
        MomentEvent2 event = new MomentEvent2(MomentEventType.MOMENT_LIST_REFRESH);
        owner.postEvent(event);
    }
};
