/*
 * Handles a failed member-removal request by logging, printing the error and posting state 11 with
 * the circle id and no message. Its response listener also posts 11 on failure.
 */
package unnamed;

import com.android.volley.VolleyError;

class DeleteUsersErrorListener implements RequestCallbacks.ErrorListener {

    private final CircleManager manager;

    private final long circleId;

    DeleteUsersErrorListener(CircleManager manager, long circleId) {
        this.manager = manager;
        this.circleId = circleId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.info(CircleManager.logTag, "deleteUsers#onErrorResponse.");
        error.printStackTrace();
        manager.postEventWithIdAndMessage(new RpCircleState(11), circleId, null);
    }
}
