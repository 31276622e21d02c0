/*
 * Volley error callback for a shake-user request. It reports failure for the stored local message
 * id with no server message, then logs.
 */
package unnamed;

import com.android.volley.VolleyError;

class ShakeUserErrorListener implements VolleyListeners.ErrorListener{

    final IMMessageManager manager;
    final long localMsgId;
    ShakeUserErrorListener(IMMessageManager manager, long msgId){
        this.manager = manager;
        this.localMsgId = msgId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyShakeUserFailed(localMsgId, null);
        manager.logger.log("IMMessageManager", "shake user volly Failure");
    }
}
