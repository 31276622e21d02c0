/*
 * Every Volley failure, a timeout or an HTTP error alike, goes to notifyMatchFailed, the same path
 * MatchCallback takes for a bad reply; the error itself is not read.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/** The match request failed: the match fails. */
public class MatchErrorCallback implements VolleyListeners.ErrorListener {
    final AnonymityActivity activity;

    public MatchErrorCallback(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnonymityActivity.notifyMatchFailed(activity);
    }
}
