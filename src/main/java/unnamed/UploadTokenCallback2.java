/*
 * Handles the upload-token reply for one circle message. On errcode 0 with data, it reads the
 * token, key, secret and domains, builds a Qiniu configuration and starts the file upload. A
 * QiniuUploadCallback2 then finishes the message through this object's manager and entity. An
 * error code, missing data or bad JSON goes to uploadFileFailed with a text.
 */
package unnamed;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTokenCallback2 implements RequestCallbacks.ResponseListener<String> {
    final RpCircleMessageManager manager;
    final RpCircleMessageEntity entity;
    /**
     * Local path of the file to upload, passed straight to uploadFile.
     */
    final String filePath;

    UploadTokenCallback2(RpCircleMessageManager messageManager,RpCircleMessageEntity messageEntity,String s){
        manager = messageManager;
        entity = messageEntity;
        filePath = s;
    }

    @Override
    public void onResponse(String response) {
        // the response carries the upload token and secret, so its body is not logged
        manager.logger.log("IMRpCircleMessageManager", "reqUploadToken# response received");
        try {
            JSONObject resp = new JSONObject(response);
            // getInt throws when errcode is missing, which ends in the catch below.
            int errorCode = resp.getInt("errcode");
            if (errorCode == 0) {
                JSONObject dataObject = resp.optJSONObject("data");
                if (dataObject != null) {
                    // Missing fields become empty strings, since optString defaults to "".
                    String token = dataObject.optString("token");
                    String key = dataObject.optString("key");
                    String secret = dataObject.optString("secret");
                    String uploadDomain = dataObject.optString("upload_domain");
                    String uploadBackup = dataObject.optString("backup_upload_domain");
                    String downloadDomain = dataObject.optString("download_domain");
                    ServiceAddress serviceAddress = new ServiceAddress(uploadDomain);
                    ServiceAddress serviceAddressBack = new ServiceAddress(uploadBackup);
                    // Chunks are 262144 bytes (256 KiB), and files above 524288 bytes (512 KiB) go
                    // up in chunks. Timeouts are 30 seconds to connect and 180 seconds for the
                    // response. The zone tries the upload domain first and the backup domain
                    // second.
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024)
                            .putThreshhold(512 * 1024)
                            .connectTimeout(30)
                            .responseTimeout(180)
                            .zone(new Zone(serviceAddress, serviceAddressBack))//指定上传地址区块
                            .build();
                    // The key from this reply goes both to the upload and to the completion
                    // callback, which uses it for the file name and URL.
                    QiniuUploadCallback2 uploadCallback = new QiniuUploadCallback2(this,key, secret, downloadDomain);
                    HttpManager2.getInstance().uploadFile(config, filePath, key, token, uploadCallback, null);
                } else {
                    manager.uploadFileFailed(entity, "reqUploadToken data is null");
                }
            } else {
                String msg = resp.optString("msg");
                manager.uploadFileFailed(entity, "reqUploadToken error# errorCode: " + errorCode + "  msg:" + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.uploadFileFailed(entity, e.getMessage());
        }
    }
}
