/*
 * Handles the upload-token reply for an avatar upload. It parses the JSON, and when errcode is 0
 * and a data object is present, it builds an upload configuration with primary and backup upload
 * domains and starts the file upload through HttpClient.uploadFile. AvatarUploadCompletion reports
 * the upload's result and reads the listener field of this object. A nonzero errcode, a missing
 * data object or a JSON parse failure instead calls listener.onFailure with a fixed message.
 */
package unnamed;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarUploadCallback implements RequestCallbacks.ResponseListener<String> {
    final String filePath;
    final AvatarUploadListener listener;

    AvatarUploadCallback(String filePath, AvatarUploadListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        Logger2.warn("WTHttpManager", "reqUploadToken# response received");
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws JSONException when "errcode" is missing or not numeric, which reaches
            // the catch below and reports failure.
            int errCode = json.getInt("errcode");
            if (errCode == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    String uploadToken = data.optString("token");
                    String fileKey = data.optString("key");
                    String domain = data.optString("upload_domain");
                    String backupDomain = data.optString("backup_upload_domain");
                    // The success URL is the download domain joined to the file key with
                    // File.separator; download domain "d" and key "k" give "d/k" on Android.
                    String avatarUrl = data.optString("download_domain") + File.separator + fileKey;
                    ServiceAddress primaryAd = new ServiceAddress(domain);
                    ServiceAddress bakupAd = new ServiceAddress(backupDomain);
                    // Files larger than 512 KB are uploaded in 256 KB chunks against a zone built
                    // from the two domains.
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024)        //分块上传时，每片的大小
                            .putThreshhold(512 * 1024)    //启用分片上传阀值
                            .connectTimeout(30)            //链接超时
                            .responseTimeout(180)            //服务器响应超时
                            .zone(new Zone(primaryAd, bakupAd))
                            .build();
                    // The completion handler receives the download URL built above, not the upload
                    // key, and passes it on to the listener.
                    HttpClient.uploadFile(config, filePath, fileKey, uploadToken, new AvatarUploadCompletion(this, avatarUrl), null);
                } else {
                    listener.onFailure("avatar upload failed!!!");
                }
            } else {
                listener.onFailure("avatar upload failed!!!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure("avatar upload failed!!!");
        }
    }
}
