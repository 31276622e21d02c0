/*
 * Parses the JSON answer. When errcode is 0 and data.url is not empty, it calls the downloader
 * with that URL on the same thread; every other outcome is only logged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the certificate download address from the server's answer ({"errcode":0,
 * "data":{"url":...}}) and hands it to the downloader.
 */
class CertDownloadResponseListener implements RequestCallbacks.Listener<String> {

    final LoginManager loginManager;
    final RequestCallbacks.Listener<String> downloader;

    CertDownloadResponseListener(LoginManager loginManager, RequestCallbacks.Listener<String> downloader) {
        this.loginManager = loginManager;
        this.downloader = downloader;
    }

    @Override
    public void onResponse(String response) {
        BootLogger.info(LoginManager.TAG, "requestCertDownloadAddress# response: " + response);
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws JSONException when errcode is missing or not a number, which ends in
            // the bad-response log.
            int errorCode = json.getInt("errcode");
            JSONObject data = json.optJSONObject("data");
            // A missing data object, a missing or empty url, or any non-zero errcode goes to the
            // else branch.
            if (errorCode == 0 && data != null && data.optString("url").length() > 0) {
                downloader.onResponse(data.getString("url"));
            } else {
                BootLogger.info(LoginManager.TAG, "requestCertDownloadAddress# no address, errcode: " + errorCode);
            }
        } catch (JSONException e) {
            BootLogger.info(LoginManager.TAG, "requestCertDownloadAddress# bad response: " + e);
        }
    }
}
