/*
 * Forwards a Volley failure from the multi-detail request to the listener as a network error.
 */
package unnamed;

import com.android.volley.VolleyError;

class MultiDetailErrorListener implements RequestCallbacks.ErrorListener {

     final MomentRepository repository;

  final MomentLoadListener callback;

    MultiDetailErrorListener(MomentRepository repository, MomentLoadListener callback) {
        this.repository = repository;
        this.callback = callback;
    }



    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Throwable.getMessage can return null, so onNetworkError may receive null.
        String errorMessage = volleyError.getMessage();
        callback.onNetworkError(errorMessage);
    }

}
