/*
 * Error listener for the identity-list request; it ignores the VolleyError details, always hides
 * loading and then shows the reload panel through the activity.
 */
package unnamed;

import com.android.volley.VolleyError;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** The identity list could not be had: the reload panel shows if nothing is on screen. */
public class IdentityRequestErrorCallback implements VolleyListeners.ErrorListener {
    final AnonymityIdentityActivity activity;

    public IdentityRequestErrorCallback(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnonymityIdentityActivity.hideLoading(activity);
        AnonymityIdentityActivity.accessShowReloadLayout(activity);
    }
}
