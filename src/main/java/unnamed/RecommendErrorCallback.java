/*
 * Clears the manager's refreshing flag, so isRefreshing answers false again, then tells the
 * activity the match failed.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/** The recommend request failed: the match fails. */
public class RecommendErrorCallback implements VolleyListeners.ErrorListener {
    final AnonymityActivity activity;

    public RecommendErrorCallback(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RecommendManager.getInstance().setRefreshing(false);
        AnonymityActivity.notifyMatchFailed(activity);
    }
}
