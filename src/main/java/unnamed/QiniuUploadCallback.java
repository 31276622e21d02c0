/*
 * Finishes a file upload started by UploadTokenCallback. On a missing or non-OK response it marks
 * the message's upload failed with the library's error text. On success it writes the upload key,
 * secret and download URL into the message body and hands the message to sendGroupMessage, so the
 * message goes out only after its file is stored.
 */
package unnamed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import org.json.JSONObject;

class QiniuUploadCallback implements UpCompletionHandler {
    final UploadTokenCallback callback;
    /**
     * Key issued with the upload token; the complete() parameter of the same name shadows it, so
     * the body code uses this.key.
     */
    final String key;
    final String secret;
    final String downloadDomain;

    QiniuUploadCallback(UploadTokenCallback callback, String key, String secret, String downloadDomain) {
        this.callback = callback;
        this.key = key;
        this.secret = secret;
        this.downloadDomain = downloadDomain;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        callback.manager.logger.infoToFile("IMGroupMessageManager", "qiniuUpload# complete: " + key + ",\r\n " + info + ",\r\n " + response);
        if (info == null || !info.isOK()) {
            if (info != null) {
                callback.manager.markUploadFailed(callback.entity, "qiniuUpload# Failed! key: " + key + " | error:" + info.error);
            } else {
                callback.manager.markUploadFailed(callback.entity, "qiniuUpload# Failed! key: " + key + " | error: info null");
            }
            return;
        }
        // Audio, video and image messages carry a FileMessageBody; every other type is taken to
        // carry a ContentMessageBody.
        if (callback.entity.getMessageType() == MessageType.AUDIO
                || callback.entity.getMessageType() == MessageType.VIDEO
                || callback.entity.getMessageType() == MessageType.IMAGE) {
            FileMessageBody body = (FileMessageBody) callback.entity.getMessageBody();
            body.setFileName(this.key);
            body.setSecret(secret);
            // The URL joins the download domain and the key with File.separator, e.g. domain d and
            // key k give d/k on Android.
            body.setUrl(downloadDomain + File.separator + this.key);
        } else {
            ContentMessageBody body = (ContentMessageBody) callback.entity.getMessageBody();
            body.setFileName(this.key);
            body.setSecret(secret);
            body.setUrl(downloadDomain + File.separator + this.key);
        }
        callback.manager.sendGroupMessage(callback.entity);
        callback.manager.logger.infoToFile("IMGroupMessageManager", "triggerEvent# SESSION_TYPE_GROUP  FILE_UPLOAD_SUCCESS");
    }
}
