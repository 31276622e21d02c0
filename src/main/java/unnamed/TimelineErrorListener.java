/*
 * Reports a failed timeline request to the listener as a network error, using Volley's message,
 * which may be null.
 */
package unnamed;

import com.android.volley.VolleyError;

class TimelineErrorListener implements RequestCallbacks.ErrorListener {
    final  MomentRepository repository;

    final MomentLoadListener callback;

    TimelineErrorListener(MomentRepository repository, MomentLoadListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String errorMessage = volleyError.getMessage();
        callback.onNetworkError(errorMessage);
    }
}
