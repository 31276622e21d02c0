/*
 * Receives the result of the file upload started by UploadTokenResponseListener and passes it to
 * that listener's AvatarUploadListener. On success it reports the prepared download URL, and on
 * any other outcome it reports failure with null.
 */
package unnamed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class QiniuUploadCompletionHandler implements UpCompletionHandler {
    final UploadTokenResponseListener parent;

    final String downloadUrl;

    QiniuUploadCompletionHandler(UploadTokenResponseListener parent, String downloadUrl) {
        this.parent = parent;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
        Logger3.warn(RoleUpdateApi.TAG, "qiniuUpload# complete: " + key + ",\r\n " + respInfo + ",\r\n " + jsonData);
        // A null ResponseInfo is treated the same as a failed upload.
        if (respInfo != null && respInfo.isOK()) {
            this.parent.callback.onSuccess(downloadUrl);
        } else {
            this.parent.callback.onFailure(null);
        }
    }
}
