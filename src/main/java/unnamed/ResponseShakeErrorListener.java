/*
 * Volley error callback for a response-shake request. Any transport error is reported to the
 * manager as a failed response shake for the stored local message id, then logged.
 */
package unnamed;

import com.android.volley.VolleyError;

class ResponseShakeErrorListener implements VolleyListeners.ErrorListener {
    final IMMessageManager manager;
    final long localMsgId;
    ResponseShakeErrorListener(IMMessageManager manager, long msgId){
        this.manager = manager;
        this.localMsgId = msgId;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyResponseShakeFailed(localMsgId);
        manager.logger.log("IMMessageManager", "response shake volly Failure");
    }
}
