/*
 * On a Volley failure for the operation-list request, logs it and clears the manager's requesting
 * state through resetRequesting.
 */
package unnamed;

import com.android.volley.VolleyError;

class OperationListErrorListener implements RequestCallbacks.ErrorListener {
    final WebcamManager manager;

    OperationListErrorListener(WebcamManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse( VolleyError error) {
        manager.logger.info("IMWebcamManager", "reqWebcamOperationFromServer#get webcam operation list volly Failure");
        manager.resetRequesting();
    }
}
