/*
 * Volley error callback for the mark-as-read request; it writes a failure line to the owning
 * manager's file log and posts no event.
 */
package unnamed;

import com.android.volley.VolleyError;

class MarkReadedErrorListener implements RequestListeners.ErrorListener {

    final MomentMsgManager owner;
    MarkReadedErrorListener(MomentMsgManager owner){
        this.owner = owner;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        owner.logger.infoToFile("IMMomentMsgManager", "markHttpMsgReaded# volly Failure");
    }
};
