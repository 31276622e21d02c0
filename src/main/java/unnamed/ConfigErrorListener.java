/*
 * Handles a failed config request by logging it and printing the error; no event is posted and no
 * manager state changes.
 */
package unnamed;

import com.android.volley.VolleyError;

class ConfigErrorListener implements RequestCallbacks.ErrorListener {

    private final CircleManager manager;

    ConfigErrorListener(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.info(CircleManager.logTag, "requestConfigFromServer#onErrorResponse.");
        error.printStackTrace();
    }
}
