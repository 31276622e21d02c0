/*
 * Receives the result of the file upload started by AvatarUploadCallback and passes it to that
 * callback's listener. A non-null ResponseInfo reporting OK gives onSuccess with the download URL,
 * and anything else gives a fixed failure message.
 */
package unnamed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class AvatarUploadCompletion implements UpCompletionHandler {
    final AvatarUploadCallback owner;
    final String key;

    AvatarUploadCompletion(AvatarUploadCallback owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Logger2.warn("WTHttpManager", "qiniuUpload# complete: " + key + ",\r\n " + info + ",\r\n " + response);
        if (info != null && info.isOK()) {
            owner.listener.onSuccess(this.key);
        } else {
            owner.listener.onFailure("avatar upload failed!!!");
        }
    }
}
