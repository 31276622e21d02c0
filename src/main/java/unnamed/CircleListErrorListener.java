/*
 * Handles a failed circle-list request by posting failure state 42, logging it and clearing the
 * manager's fetchingCircleList flag.
 */
package unnamed;

import com.android.volley.VolleyError;

// Error listener
class CircleListErrorListener implements RequestCallbacks.ErrorListener {

    private final CircleManager manager;

    CircleListErrorListener(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.postEvent(new RpCircleState(42));
        manager.logger.info(CircleManager.logTag, "getCircleListFromServer#onErrorResponse.");
        manager.fetchingCircleList = false;
    }
}
