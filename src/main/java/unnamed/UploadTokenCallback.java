/*
 * Handles the server's reply to an upload-token request for a group message's file. With errcode 0
 * and a data object, it reads the token, key, secret and upload/download domains. It then builds
 * an upload configuration for the primary and backup hosts and starts uploading filePath with a
 * QiniuUploadCallback that later sends the message. Any other errcode, a missing data object or
 * unparsable JSON marks the upload failed with a reason.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTokenCallback implements RequestCallbacks.ResponseListener<String> {
    /**
     * manager and entity are package-visible so QiniuUploadCallback can reach them through this
     * callback.
     */
    final GroupMessageManager manager;
    final GroupMessageEntity entity;
    final String filePath;

    UploadTokenCallback(GroupMessageManager manager, GroupMessageEntity entity, String filePath) {
        this.manager = manager;
        this.entity = entity;
        this.filePath = filePath;
    }

    @Override
    public void onResponse(String response) {
        manager.logger.infoToFile("IMGroupMessageManager", "reqUploadToken# response received");
        try {
            JSONObject responseJson = new JSONObject(response);
            int errorCode = responseJson.getInt("errcode");

            if (errorCode == 0) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    // Absent keys do not throw here: optString substitutes a default and the
                    // upload proceeds with it.
                    String uploadToken = data.optString("token");
                    String key = data.optString("key");
                    String secret = data.optString("secret");
                    String domain = data.optString("upload_domain");
                    String domain2 = data.optString("backup_upload_domain");
                    String downloadDomain = data.optString("download_domain");
                    ServiceAddress address = new ServiceAddress(domain);
                    ServiceAddress address2 = new ServiceAddress(domain2);
                    // For example, a 1 MB file is over the 512 KB threshold and goes up in four
                    // 256 KB pieces.
                    Configuration configuration = new Configuration.Builder().chunkSize(256 * 1024)         //分片上传时，每片的大小
                            .putThreshhold(512 * 1024)      // 启用分片上传阀值
                            .connectTimeout(30)             // 链接超时
                            .responseTimeout(180)           // 服务器响应超时
                            .zone(new Zone(address, address2))
                            .build();
                    QiniuUploadCallback callback = new QiniuUploadCallback(this, key, secret, downloadDomain);
                    HttpManager2.getInstance().uploadFile(configuration, filePath, key, uploadToken,
                            callback, null);
                } else {
                    manager.markUploadFailed(entity, "reqUploadToken data is null");
                }
            } else {
                // The server's msg text, if any, is appended to the errcode in the failure reason.
                manager.markUploadFailed(entity,
                        "reqUploadToken error# errorCode: " + errorCode + "  msg:" + responseJson.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.markUploadFailed(entity, e.getMessage());
        }
    }
}
