/*
 * Offline job that handles the "qiniu_upload" method itself and passes every other method to the
 * HTTP job it extends. For an upload, it parses the request params as JSON and reads the token
 * response stored under "tokenResponse". It maps that response to a token entity and takes the
 * upload token, the upload and backup domains, the file key and the download domain from its data.
 * The local file path comes from the body extra under "imgDiskUri", and the upload outcome reaches
 * the offline callback through QiniuUploadCompletion.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.TokenResponseEntity;
import com.renvozo.shanliao.offline.model.OfflineRequest;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploadJob extends OfflineNetworkJob {

    /**
     * Package-visible so QiniuProgressLogger logs under the same tag.
     */
    static final  String TAG = QiniuUploadJob.class.getName();

    @Override
    public void execute(OfflineRequest offlineRequest, OfflineCallback2 callback) {
        switch (offlineRequest.getMethod()) {
            case "qiniu_upload":
                Logger3.info("offlineRequest:", offlineRequest.toString());
                JSONObject params = null;
                try {
                    // The params string must itself be JSON; the token response sits inside it as
                    // a string under "tokenResponse", the key TokenResponseTransformer writes.
                    params = new JSONObject(offlineRequest.getParams());
                    String tokenResponseJson = params.optString("tokenResponse");
                    if (tokenResponseJson != null) {
                        JsonMapper mapper = new JsonMapper();
                        // JsonMapper maps the token JSON onto TokenResponseEntity; a null result
                        // takes the failure branch below.
                        TokenResponseEntity tokenResponseEntity = mapper.fromJson(tokenResponseJson, TokenResponseEntity.class);
                        if (tokenResponseEntity != null) {
                            TokenResponseEntity.Data data = tokenResponseEntity.getData();
                            if (data != null) {
                                String token = data.getToken();
                                String domain = data.getUpload_domain();
                                String backupDomain = data.getBackup_upload_domain();
                                // The key names the uploaded object, and QiniuUploadCompletion
                                // also joins it to the download domain.
                                String key = data.getKey();
                                String downloadDomain = data.getDownload_domain();
                                Logger3.debug(TAG, "upload_domain: " + domain);
                                Logger3.debug(TAG, "backup_upload_domain: " + backupDomain);
                                Logger3.debug(TAG, "key:" + key);
                                // The file path is read from the body extra, not from params, so
                                // an upload request needs both.
                                Map<String, String> extra = offlineRequest.getBodyExtra();
                                if (null == extra) {
                                    throw new com.renvozo.shanliao.offline.exception.IllegalArgumentException("bodyExtra should not be null, when you upload file.");
                                }
                                // The completion handler gets the download domain, the key and the
                                // original request, so it can either build the url or revert the
                                // request.
                                upload(extra.get("imgDiskUri"), token, domain, backupDomain,
                                        key, new QiniuUploadCompletion(this, callback, downloadDomain, key, offlineRequest));
                            } else {
                                // In this branch, the else branches below and the catch, the
                                // callback is told of the failure.
                                Logger3.debug(TAG, "tokenResponseEntity data was null");
                                callback.onFailure();
                            }
                        } else {
                            Logger3.debug(TAG, "tokenResponseEntity was null," + offlineRequest.getParams());
                            callback.onFailure();
                        }
                    } else {
                        Logger3.errorAndSave(TAG, "upload token fail");
                        callback.onFailure();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    callback.onFailure();
                }
                break;
            default:
                // Any other method, such as "get" or "post", goes to OfflineNetworkJob.execute.
                super.execute(offlineRequest, callback);
                break;
        }

    }

    /**
     * upload file to qiniu server.
     *
     * @param savePath          local path of the file to upload.
     * @param token             qiniu upload token.
     * @param domain            upload domain.
     * @param backupUrl         backup upload domain.
     * @param key               key of the uploaded file.
     * @param completionHandler upload completion callback.
     */
    public static void upload(String savePath, String token, String domain, String backupUrl, String key, UpCompletionHandler completionHandler) {
        // A new UploadManager is built on every call, with a zone that pairs the upload domain
        // with the backup domain.
        ServiceAddress address = new ServiceAddress(domain);
        ServiceAddress backupAddress = new ServiceAddress(backupUrl);

        Configuration config = new Configuration.Builder()
                .zone(new Zone(address, backupAddress))
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // The file at savePath is put under key with the token, and QiniuProgressLogger is the
        // only handler in the options.
        uploadManager.put(savePath, key, token, completionHandler, new UploadOptions(null, null, false, new QiniuProgressLogger(), null));
    }
}
