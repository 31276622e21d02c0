/*
 * Finishes a file message after its Qiniu upload. On success it writes the object key, secret and
 * download URL into the message body and passes the message to the manager to send. On failure it
 * hands the message and an error text to the manager. The manager and the message entity are read
 * through the UploadTokenCallback2 that creates this handler once the upload token arrives.
 */
package unnamed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import org.json.JSONObject;

class QiniuUploadCallback2 implements UpCompletionHandler {
    /**
     * Gives access to the manager (logger, send and failure paths) and to the entity whose file is
     * being uploaded.
     */
    final UploadTokenCallback2 callback;
	final String secret;
    final String downloadDomain;
    /**
     * The object key from the token reply; it names the stored file and ends its URL.
     */
    final String key;

    QiniuUploadCallback2(UploadTokenCallback2 uploadTokenCallback, String key,String secret,String domain) {
        callback = uploadTokenCallback;
        this.key = key;
		this.secret = secret;
        downloadDomain = domain;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject jsonValue) {
        callback.manager.logger.log("IMRpCircleMessageManager", "qiniuUpload# complete: "+ key + ",\r\n "+ info + ",\r\n "+ jsonValue);
        // Only an OK response counts as success; a null info is handled as its own failure case
        // below.
        if (info != null && info.isOK()) {
            // Audio, video and image messages carry a FileMessageBody, and every other type is
            // cast to ContentMessageBody. A body of another class throws ClassCastException.
            if (callback.entity.getMessageType() == MessageType.AUDIO || callback.entity.getMessageType() == MessageType.VIDEO || callback.entity.getMessageType() == MessageType.IMAGE) {
                FileMessageBody fileMessageBody = (FileMessageBody) callback.entity.getMessageBody();
                fileMessageBody.setFileName(this.key);
				fileMessageBody.setSecret(secret);
                // With download domain d and key k the URL is d/k, since File.separator is "/" on
                // Android.
                fileMessageBody.setUrl(downloadDomain + File.separator + this.key);
                // The sender's own picture row loads the thumbnail's URL: the stored file, as the receivers get it.
                if (fileMessageBody instanceof ImageMessageBody) {
                    ((ImageMessageBody) fileMessageBody).setThumbnailUrl(fileMessageBody.getUrl());
                }
            } else {
                ContentMessageBody contentFileBody = (ContentMessageBody) callback.entity.getMessageBody();
                contentFileBody.setFileName(this.key);
				contentFileBody.setSecret(secret);
                contentFileBody.setUrl(downloadDomain + File.separator + this.key);
            }
            // The message is sent only after its body holds the uploaded file's location.
            callback.manager.sendMessage(callback.entity);
            callback.manager.logger.log("IMRpCircleMessageManager", "triggerEvent# SESSION_TYPE_RPCIRCLE  FILE_UPLOAD_SUCCESS");
        } else if (info != null) {
            // Failure texts use the key the SDK reports, not the stored one.
            callback.manager.uploadFileFailed(callback.entity, "qiniuUpload# Failed! key: " + key + " | error:" + info.error);
        } else {
            callback.manager.uploadFileFailed(callback.entity, "qiniuUpload# Failed! key: " + key + " | error: info null");
        }
    }
}
