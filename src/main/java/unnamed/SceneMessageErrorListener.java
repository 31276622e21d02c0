/*
 * On a network failure of the scene-message request, reports the failure to the circle message
 * manager with no error text and logs it.
 */
package unnamed;

import com.android.volley.VolleyError;

class SceneMessageErrorListener implements RequestCallbacks.ErrorListener {
    final RpCircleMessageManager manager;

    SceneMessageErrorListener(RpCircleMessageManager manager){
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifySceneFailed(null);
        manager.logger.log("IMRpCircleMessageManager", "send scene msg volly Failure");
    }
}
