/*
 * Finishes one file upload started by UploadTokenResponseListener2, reading the message, flags and
 * lists from that parent. A successful upload writes the storage key, the secret and a download
 * URL into the message body, then hands the message on for sending. In batch mode, every listed
 * message gets the parent's body and they are resent together. Otherwise only single and anonymous
 * sessions are sent, to several users when needSend is set. Other session types are neither sent
 * nor reported here.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

class UploadCompletionHandler implements UpCompletionHandler {
    final UploadTokenResponseListener2 parent;
    final String key;
    final String secret;
    final String downloadDomain;
    UploadCompletionHandler(UploadTokenResponseListener2 uploadTokenResponseListener, String key, String secret, String downloadDomain) {
        this.parent = uploadTokenResponseListener;
        this.key = key;
        this.secret = secret;
        this.downloadDomain = downloadDomain;
    }
    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // The key argument is the one the upload library reports; the body below uses this.key,
        // the key from the token response.
        this.parent.manager.logger.info("IMMessageManager", "qiniuUpload# complete: " + key + ",\r\n " + info + ",\r\n " + response);
        // On failure the body is left untouched and the message goes to notifyUploadFailed. A null info
        // is reported separately.
        if (info == null || !info.isOK()) {
            if (info != null) {
                this.parent.manager.notifyUploadFailed(this.parent.message, "qiniuUpload# Failed! key: " + key + " | error:" + info.error, this.parent.needSend);
            } else {
                this.parent.manager.notifyUploadFailed(this.parent.message, "qiniuUpload# Failed! key: " + key + " | error: info null", this.parent.needSend);
            }
            return;
        }
        FileMessageBody fileBody;
        ContentMessageBody contentBody;
        // Audio, video and image bodies must be FileMessageBody. Every other type is cast to
        // ContentMessageBody and throws if it is not one.
        if (this.parent.message.getMessageType() == MessageType.AUDIO || this.parent.message.getMessageType() == MessageType.VIDEO || this.parent.message.getMessageType() == MessageType.IMAGE) {
            fileBody = ((FileMessageBody) this.parent.message.getMessageBody());
            fileBody.setFileName(this.key);
            fileBody.setSecret(this.secret);
            // File.separator is "/" on Android, so the URL is the download domain, a slash and the
            // key; a domain already ending in "/" gives a double slash.
            fileBody.setUrl(this.downloadDomain + File.separator + this.key);
            // The sender's own picture row loads the thumbnail's URL: the stored file, as the receivers get it.
            if (fileBody instanceof ImageMessageBody) {
                ((ImageMessageBody) fileBody).setThumbnailUrl(fileBody.getUrl());
            }
        } else {
            contentBody = (ContentMessageBody) this.parent.message.getMessageBody();
            contentBody.setFileName(this.key);
            contentBody.setSecret(this.secret);
            contentBody.setUrl(this.downloadDomain + File.separator + this.key);
        }
        if (this.parent.batch) {
            // A batch with a null or empty list sends nothing and reports no failure.
            if (this.parent.messages != null && this.parent.messages.size() > 0) {
                for (MessageEntity entity : (List<MessageEntity>) this.parent.messages) {
                    // Each batched message takes the body that was just filled in, so all of them
                    // point at the same uploaded file.
                    entity.setMessageBody(this.parent.message.getMessageBody());
                }
                this.parent.manager.autoResendMultiUsers(this.parent.messages);
            }
        } else if (this.parent.message.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode() || this.parent.message.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getCode()) {
            // With needSend, the message goes through sendMessageToMultiUser along with
            // extraMessages; otherwise it is sent singly.
            if (this.parent.needSend) {
                this.parent.manager.sendMessageToMultiUser(this.parent.message, false, this.parent.extraMessages);
            } else {
                this.parent.manager.sendMessage(this.parent.message);
            }
        }
    }
}
