/*
 * Reports a network error on a scene message request as a failure with null text, and logs it.
 */
package unnamed;

import com.android.volley.VolleyError;

class SceneMsgErrorListener implements VolleyListeners.ErrorListener {
    final IMMessageManager manager;
    SceneMsgErrorListener(IMMessageManager manager) {
        this.manager = manager;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.notifyRpsceneFailed(null);
        this.manager.logger.info("IMMessageManager", "send scene msg volly Failure");
    }
}
