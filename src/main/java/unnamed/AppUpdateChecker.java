/*
 * Both entry points share check, which posts the platform and the installed version code to the
 * versions endpoint. handleResponse parses the reply, records in CommonPreferences whether an
 * update is needed, then shows the update dialog or, on a manual check, a toast.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.update.UpdateApkService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server for the latest client version. A newer version marks the update as needed,
 * keeps its apk url in downloadUrl (read by UpdateApkService) and offers the download; a manual
 * check also tells when the installed version is the newest.
 */
public class AppUpdateChecker {
    /**
     * Set only when a newer version is found; a later reply that finds none leaves the old value
     * in place.
     */
    public static String downloadUrl;
    private final Context context;

    public AppUpdateChecker(Context context) {
        this.context = context;
    }

    public void checkUpdateSilently() {
        check(false);
    }

    public void checkUpdateManually() {
        check(true);
    }

    private void check(final boolean manual) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("version_code", String.valueOf(AppVersion.getVersionCode(context)));
        HttpRequestHelper.request(ServerConfig.getApiSslHost() + "/versions/latest.json", params,
                new VolleyListeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response, manual);
                    }
                }, new VolleyListeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A silent check passes over network errors without any sign.
                        if (manual) {
                            ToastUtils.showGrayToastRes(context, R.string.common_network_disable);
                        }
                    }
                });
    }

    /** Returns true when the reply names a version newer than the installed one. */
    boolean handleResponse(String response, boolean manual) {
        boolean newer = false;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // Success needs errcode 0 and a data object; a missing errcode reads as -1, so such a
            // reply means no update.
            if (json.optInt("errcode", -1) == 0 && data != null) {
                // A missing version_code reads as 0 and is never newer than a positive installed
                // code; for example, server 42 against installed 41 gives true.
                newer = data.optInt("version_code") > AppVersion.getVersionCode(context);
                if (newer) {
                    downloadUrl = data.optString("url");
                }
            }
        } catch (Exception e) {
            Logger3.error("AppUpdateChecker", e.toString());
            // A reply that is not JSON returns before the preference is written, so the previous
            // flag stays and even a manual check shows nothing.
            return false;
        }
        // Written on every parsed reply, so an error reply clears the flag to false.
        CommonPreferences.setWheetalkNeedUpdatePackage(newer);
        if (newer) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.update_needed)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Started with no extras, so the url has to be in downloadUrl already
                            // when the button is pressed.
                            context.startService(new Intent(context, UpdateApkService.class));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (manual) {
            ToastUtils.showGrayToastRes(context, R.string.update_already_newest_version);
        }
        return newer;
    }
}
