/*
 * Handles a failed sensitive-content check request by logging, printing the error and posting
 * state 7, the state the response listener posts when the check cannot be read.
 */
package unnamed;

import com.android.volley.VolleyError;

class SensitiveCheckErrorListener implements RequestCallbacks.ErrorListener {

    private final CircleManager manager;

    SensitiveCheckErrorListener(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.info(CircleManager.logTag, "checkSensitive#onErrorResponse.");
        error.printStackTrace();
        manager.postEvent(new RpCircleState(7));
    }
}
