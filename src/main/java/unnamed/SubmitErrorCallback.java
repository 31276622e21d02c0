/*
 * Hides the loading view, then shows the network-unavailable string. The VolleyError itself is not
 * inspected, so every network failure gets the same tip.
 */
package unnamed;

import com.android.volley.VolleyError;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** Picking or saving the identity failed on the network: a failure tip shows. */
public class SubmitErrorCallback implements VolleyListeners.ErrorListener {
    final AnonymityIdentityActivity activity;

    public SubmitErrorCallback(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnonymityIdentityActivity.hideLoading(activity);
        AnonymityIdentityActivity.accessApplyIdentityTag(activity,
                activity.getString(R.string.common_network_disable));
    }
}
