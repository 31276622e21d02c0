/*
 * Handles a failed cancel-mask-search request by logging the failure and posting a WebcamResult
 * with code 11 through the manager.
 */
package unnamed;

import com.android.volley.VolleyError;

class CancelMaskSearchErrorListener implements ErrorListener {
    final UserMaskManager manager;

    CancelMaskSearchErrorListener(UserMaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger3.infoWithFile(UserMaskManager.TAG, "cancelMaskSearch# volly Failure", true);
        manager.postEvent(new WebcamResult(11));
    }
}
