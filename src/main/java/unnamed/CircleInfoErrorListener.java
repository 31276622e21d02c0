/*
 * Handles a failed circle-info request for one circle. It logs the failure, prints the error,
 * removes the circle id from the manager's loadingCircleIds and posts failure state 32 with that
 * id and no message.
 */
package unnamed;

import com.android.volley.VolleyError;

class CircleInfoErrorListener implements RequestCallbacks.ErrorListener {

    private final CircleManager manager;

    private final long circleId;

    CircleInfoErrorListener(CircleManager manager, long circleId) {
        this.manager = manager;
        this.circleId = circleId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.info(CircleManager.logTag, "getCircleInfoAndUsersFromServerRecursively#onErrorResponse.");
        error.printStackTrace();
        manager.loadingCircleIds.remove(circleId);
        manager.postEventWithIdAndMessage(new RpCircleState(32), circleId, null);
    }
}
