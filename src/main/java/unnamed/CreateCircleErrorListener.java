/*
 * Handles a failed create-circle request by logging, printing the error and posting state 2, the
 * same failure state the response listener posts.
 */
package unnamed;

import com.android.volley.VolleyError;

class CreateCircleErrorListener implements RequestCallbacks.ErrorListener {

    private final CircleManager manager;

    CreateCircleErrorListener(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.info(CircleManager.logTag, "createCircle#onErrorResponse.");
        error.printStackTrace();
        manager.postEvent(new RpCircleState(2));
    }
}
