/*
 * Volley error callback for the share config request; it only prints the stack trace, so the
 * cached config stays unchanged.
 */
package unnamed;

import com.android.volley.VolleyError;

import unnamed.VolleyListeners.ErrorListener;

class ShareErrorListener implements ErrorListener {

    final ShareDataManager manager;

    ShareErrorListener(ShareDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
