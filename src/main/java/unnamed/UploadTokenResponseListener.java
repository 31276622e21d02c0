/*
 * Handles the upload-token reply. With errcode 0 and a data object, it reads the token, key and
 * domains, builds an upload configuration with primary and backup upload hosts, and starts the
 * file upload. The upload result reaches callback through QiniuUploadCompletionHandler. Any other
 * errcode, missing data or malformed JSON ends in callback.onFailure(null).
 */
package unnamed;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadTokenResponseListener implements VolleyListeners.ResponseListener<String> {
    final String filePath;

    final AvatarUploadListener callback;

    UploadTokenResponseListener(String filePath, AvatarUploadListener callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        Logger3.warn(RoleUpdateApi.TAG, "reqUploadToken# response received");
        try {
            JSONObject jsonResponse = new JSONObject(response);

            // getInt throws if errcode is missing, which sends control to the JSONException
            // branch.
            int code = jsonResponse.getInt("errcode");
            if (code == 0) {
                JSONObject dataObj = jsonResponse.optJSONObject("data");
                if (dataObj != null) {
                    // optString yields an empty string for a missing field, so absent values pass
                    // through without an error.
                    String token = dataObj.optString("token");
                    String key = dataObj.optString("key");
                    String uploadDomain = dataObj.optString("upload_domain");
                    String backupDomain = dataObj.optString("backup_upload_domain");
                    String downloadDomain = dataObj.optString("download_domain");

                    // The public URL is the download domain plus the key; for example, key a.png
                    // under domain d gives d/a.png, since File.separator is "/" on Android.
                    String url = downloadDomain + File.separator + key;

                    ServiceAddress zone0 = new ServiceAddress(uploadDomain);
                    ServiceAddress zone1 = new ServiceAddress(backupDomain);

                    // Files above 512 KB are uploaded in 256 KB chunks. The connect and response
                    // timeouts are 30 and 180 seconds.
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024)
                            .putThreshhold(512 * 1024)
                            .connectTimeout(30)
                            .responseTimeout(180)
                            .zone(new Zone(zone0, zone1))
                            .build();

                    HttpRequestHelper.uploadFile(config, filePath, key, token,
                            new QiniuUploadCompletionHandler(this, url),
                            null);

                } else {
                    callback.onFailure(null);
                }
            } else {
                callback.onFailure(null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(null);
        }
    }
}
