/*
 * Final step of a Qiniu upload. On success, the callback gets a JSON string whose url joins the
 * download domain and the key stored at construction. On status 401 or -5, the request is handed
 * back through OfflineManager.revertRequest and the callback is not called. Any other outcome, a
 * null info included, reports failure.
 */
package unnamed;

import com.renvozo.shanliao.offline.exception.PersistenceException;
import com.renvozo.shanliao.offline.model.OfflineRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传事件回调
 *
 */
class QiniuUploadCompletion implements UpCompletionHandler {
    final QiniuUploadJob job;
    final OfflineCallback2   callback;
    final String domain;
    final String key;
    final OfflineRequest     request;

    QiniuUploadCompletion(QiniuUploadJob job, OfflineCallback2 callback, String domain
                          , String key, OfflineRequest request) {
        this.job = job;
        this.callback = callback;
        this.domain = domain;
        this.key = key;
        this.request = request;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info != null && info.isOK()) {
            // This uses this.key, not the key argument, e.g. domain "d" and key "k" give
            // {"url":"d/k"}; "url" is the field both message transformers read.
            callback.onSuccess("{\"url\":\"" + domain + "/" + this.key + "\"}");
        } else if (info != null && (info.statusCode == 401 || info.statusCode == -5)) {
            // A failing revert is only printed, and the callback still receives nothing.
            try {
                OfflineManager.getInstance().revertRequest(request);
            } catch (PersistenceException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callback.onFailure();
        }
    }
}
