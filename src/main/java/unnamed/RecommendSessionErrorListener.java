/*
 * Routes a network failure of the recommendation request to onRecommendFailed, the same call used
 * for error codes, missing data and bad JSON.
 */
package unnamed;

import com.android.volley.VolleyError;

class RecommendSessionErrorListener implements RequestCallbacks.ErrorListener {
    final SessionManager manager;

    RecommendSessionErrorListener(SessionManager sessionManager){
        manager = sessionManager;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        manager.onRecommendFailed();
    }
}
