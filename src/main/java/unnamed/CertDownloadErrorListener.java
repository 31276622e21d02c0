/*
 * A Volley error callback for the certificate address request; it only logs the error under
 * LoginManager.TAG, schedules no retry and touches no files.
 */
package unnamed;

import com.android.volley.VolleyError;

/**
 * The certificate address request failed; the old certificate stays.
 */
class CertDownloadErrorListener implements RequestCallbacks.ErrorListener {

    final LoginManager loginManager;

    CertDownloadErrorListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        BootLogger.info(LoginManager.TAG, "requestCertDownloadAddress# failure, error: " + volleyError);
    }
}
