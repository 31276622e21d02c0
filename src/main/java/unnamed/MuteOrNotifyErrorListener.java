/*
 * Handles a failed mute/notify request by logging, printing the error and posting state 71 with
 * the circle id and no message; nothing is written, so the local mode stays as it was.
 */
package unnamed;

import com.android.volley.VolleyError;

class MuteOrNotifyErrorListener implements RequestCallbacks.ErrorListener {

    private final CircleManager manager;

    private final long circleId;

    MuteOrNotifyErrorListener(CircleManager manager, long circleId) {
        this.manager = manager;
        this.circleId = circleId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.info(CircleManager.logTag, "requestCircleMuteOrNotify#onErrorResponse.");
        error.printStackTrace();
        manager.postEventWithIdAndMessage(new RpCircleState(71), circleId, null);
    }
}
